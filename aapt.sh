#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): unpacks the AARs that maven-dependency-plugin copied
# under target/aar onto the class paths, then has aapt make R and target/resources.ap_, which
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
unpack() { # AAR folder, class folder
    mkdir -p "$2"
    for a in "$t"/aar/"$1"/*.aar; do
        d=$t/aar/$1-unpacked/$(basename "$a" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
        done
    done
    rm -rf "$2/META-INF"
}
unpack main "$t/classes"
unpack test "$t/test-classes"
res=(-S src/main/res)
packages=()
for d in "$t"/aar/main-unpacked/*/; do
    [ -d "$d/res" ] && res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
mkdir -p "$t/generated-sources/r" "$t/generated-test-resources/aapt/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F "$t/resources.ap_"
echo "android_resource_apk=$t/resources.ap_" > "$t/generated-test-resources/aapt/com/android/tools/test_config.properties"
