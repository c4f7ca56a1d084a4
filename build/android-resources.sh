#!/bin/bash
# Android resources for the Maven build (Debian's aapt stands in for the Android Gradle plugin):
# puts each AAR's classes on the class path, links src/main/res with the AARs' resources into
# target/resources.ap_, generates the R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
target=${1:-target}
base=$(pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# Debian's aapt has no navigation resource type: the graphs are compiled as xml resources named
# navigation_<graph> (references to them rewritten), and R.navigation is added to the app's R below.
res="$target/res-main"
rm -rf "$res" && cp -r src/main/res "$res"
if [ -d "$res/navigation" ]; then
    mkdir -p "$res/xml"
    for graph in "$res"/navigation/*.xml; do
        mv "$graph" "$res/xml/navigation_$(basename "$graph")"
    done
    rmdir "$res/navigation"
fi
grep -rl '@navigation/' "$res" | xargs -r sed -i 's#@navigation/#@xml/navigation_#g' || true
# As in the AARs, an id may be named before the view or destination that declares it.
find "$res" \( -path '*/layout*' -o -name 'navigation_*' \) -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
res_args=(-S "$res")
packages=com.calrovia.push:morpho.cloudcard.sdk
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    stamp=$(cksum < "$aar")
    if [ "$(cat "$dir/.unpacked" 2>/dev/null)" != "$stamp" ]; then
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
        echo "$stamp" > "$dir/.unpacked"
    fi
    [ -d "$dir"/res ] && res_args+=(-S "$dir"/res)
    packages+=:$(grep -o 'package="[^"]*"' "$dir"/AndroidManifest.xml | head -1 | cut -d'"' -f2)
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$target/android-framework.jar" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

r_java="$target/generated-sources/r/fr/selmevo/android/R.java"
navigation=$(awk '/public static final class xml /{xml=1} xml && /^    }/{xml=0}
    xml && match($0, /int navigation_[A-Za-z0-9_]*=0x[0-9a-f]*;/) {
        print "        public static final " substr($0, RSTART, RLENGTH) }' "$r_java" | sed 's/int navigation_/int /')
if [ -n "$navigation" ]; then
    # The last line of R.java closes the class: the navigation class goes before it.
    sed -i '$d' "$r_java"
    printf '    public static final class navigation {\n%s\n    }\n}\n' "$navigation" >> "$r_java"
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=fr.selmevo.android
PROPS
