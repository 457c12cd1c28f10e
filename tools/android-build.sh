#!/usr/bin/env bash
# Android build steps that Maven lacks, run by exec-maven-plugin in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied to target/aar (main ones into
# target/classes, test-only ones into target/test-classes), runs aapt for R and the resource apk,
# and writes the config through which Robolectric finds the manifest and that apk.
# Argument: the framework-res.apk that aapt links against.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=$PWD/target
rm -rf "$t/aar/unpacked"
res_args=()
packages=app.ads.ui

unpack() { # folder of AARs, classes folder
    for aar in "$1"/*.aar; do
        d=$t/aar/unpacked/$(basename "$aar" .aar)
        [ -d "$d" ] && continue # a main AAR that the test copy repeats
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        [ "$2" = "$t/classes" ] && [ -d "$d/res" ] || continue
        # aapt v1 rejects <id name=.../> and the API 31 attribute android:lStar.
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
            -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' -e '/android:lStar/d' {} +
        res_args+=(-S "$d/res")
        packages+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    done
}
mkdir -p "$t/aar/unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/android"
unpack "$t/aar/main" "$t/classes"
unpack "$t/aar/test" "$t/test-classes"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/android/resources.ap_"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=app.ads.ui2\n' \
    "$PWD/src/main/AndroidManifest.xml" "$t/android/resources.ap_" \
    > "$t/test-classes/com/android/tools/test_config.properties"
