package app.remoteconfig;

/**
 * The remote config that ReceivedListener delivers; nothing reads a member of it yet.
 */
public class AppConfig {
}
