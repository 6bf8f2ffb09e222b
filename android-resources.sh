#!/bin/sh
# Part of the Maven build (generate-sources): Maven puts no AAR on a class path, so this unpacks the AARs that
# it copied to target/aar, puts their classes into target/classes, has aapt make the R classes and the resource
# APK from the app's and the support library's resources (with the tests' assets: the app ships none), and
# tells Robolectric where the APK and the manifest are.
set -e
base=$(cd "$(dirname "$0")" && pwd)
out=$base/target
cd "$out/aar"
for aar in *.aar; do
    rm -rf "${aar%.aar}"
    unzip -qo "$aar" -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$out/classes"
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    -S appcompat-v7/res -S support-compat/res -S coordinatorlayout/res -A "$base/src/test/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" \
    "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
