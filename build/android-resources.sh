#!/bin/bash
# Android resources for the Maven build (Debian's aapt stands in for the Android Gradle plugin):
# puts each AAR's classes on the class path, links src/main/res with the AARs' resources into
# target/resources.ap_, generates the R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
target=${1:-target}
base=$(pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S src/main/res)
packages=com.calrovia.push:morpho.cloudcard.sdk
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
        # Debian's aapt knows <item type="id">, not aapt2's <id> shorthand,
        # nor a format on a framework attribute inside a styleable,
        [ -d "$dir"/res ] && find "$dir"/res -path '*/values*' -name '*.xml' \
            -exec sed -i -E -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        # nor references to ids that a layout declares further down.
        [ -d "$dir"/res ] && find "$dir"/res -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
        done
    fi
    [ -d "$dir"/res ] && res_args+=(-S "$dir"/res)
    packages+=:$(grep -o 'package="[^"]*"' "$dir"/AndroidManifest.xml | head -1 | cut -d'"' -f2)
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$target/android-framework.jar" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=fr.selmevo.android
PROPS
