/*
 * Single-method callback that implementers supply to react to a claim-reward click.
 */
package app.ads.ui.model;

public interface ClaimRewardListener {
    void OnClickClaimReward ();
}
