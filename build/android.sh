#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. unpacks each AAR on the class path (target/aars.txt): its classes go into target/classes, where
#     javac, kotlinc and the tests see them (names of the old support libraries pointed at AndroidX by
#     build/jetify.py); its res/ and package name feed aapt;
#  2. compiles src/main/res with the AARs' res by Debian's aapt (v1) against framework-res.apk:
#     R.java for the app and each library package, and target/resources.ap_ for Robolectric;
#  3. points Robolectric at that APK and the manifest (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=${2:-target}
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools"

res_dirs=()
packages=()
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then
                unzip -q -o "$jar" -d "$dir/classes" -x 'META-INF/*' > /dev/null 2>&1 || [ $? -eq 11 ]  # 11: only META-INF
            fi
        done
        if [ -d "$dir/classes" ]; then
            python3 build/jetify.py "$dir/classes"  # android.support.* names → AndroidX
            cp -r "$dir/classes/." "$out/classes/"
        fi
        # aapt v1 reads <item type="id"> where newer AARs write <id>
        if [ -d "$dir/res" ]; then
            { grep -rl '<id ' "$dir/res" --include='*.xml' || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

gen="$out/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$gen" -F "$out/resources.ap_"

# The first commit's src/main/java/com/galnezo/dub/R.java is kept out of the compile by its path; the
# generated app R moves off that path so that the exclude doesn't catch it (javac reads its package line).
mkdir -p "$gen/app" && mv "$gen/com/galnezo/dub/R.java" "$gen/app/R.java"

root=$(pwd)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$out" && pwd)/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.galnezo.dub
PROPS
