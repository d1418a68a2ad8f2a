#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AARs that Maven copied to target/aar onto the
# class path (target/classes) and has Debian's aapt write the R classes of the app and of every AAR
# package, plus target/resources.ap_ that Robolectric loads. Run by maven-antrun in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-x" "$T/gen"

res_args=()
packages=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            # Two AARs may ship the same META-INF/<x>.kotlin_module: give each a unique name, or the
            # top-level functions of one vanish for Kotlin.
            tmp=$(mktemp -d)
            unzip -q -o "$jar" -d "$tmp"
            for m in "$tmp"/META-INF/*.kotlin_module; do
                [ -f "$m" ] && mv "$m" "$tmp/META-INF/$name-$(basename "$jar" .jar)-$(basename "$m")"
            done
            cp -a "$tmp"/. "$T/classes"/
            rm -rf "$tmp"
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 against API 29 rejects two forms used in newer AARs.
            find "$dir/res" -name '*.xml' -exec sed -i \
                -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
                -e 's|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' {} +
        fi
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# aapt runs again only when the manifest, a resource or an AAR is newer than its last output.
if [ -f "$T/resources.ap_" ] && [ -z "$(find src/main/AndroidManifest.xml src/main/res "$T/aar" -newer "$T/resources.ap_" | head -n 1)" ]; then
    exit 0
fi
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$T/gen"
mkdir -p "$T/gen"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$T/gen" --extra-packages "$extra"
find "$T/gen" -name R.java > "$T/r-sources.txt"
javac -nowarn -source 17 -target 17 -d "$T/classes" @"$T/r-sources.txt"
