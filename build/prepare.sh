#!/bin/bash
# Run by Maven in generate-sources: stages the sources to compile (src/main/java less build/excluded.txt),
# makes R for the app and every AAR package and the resource apk with Debian's aapt, puts the AARs'
# classes on the class path and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. staged sources
rm -rf "$T/java-src"; mkdir -p "$T/java-src"
excluded=$(mktemp)
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's|^src/main/java/||' build/excluded.txt | sort -u > "$excluded"
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | sort | comm -23 - "$excluded" \
  | xargs -r cp --parents -t "$T/java-src")
rm -f "$excluded"

# 2. AARs: unpacked once; resources for aapt, classes for javac
for a in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done
extra=() ; resargs=()
mkdir -p "$T/aar-classes"
for d in "$T"/aars/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    # aapt v1 rejects <id name="x"/> in values files
    { grep -rlE '<id name=' "$d/res" --include='*.xml' || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    resargs+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  if [ ! -f "$d/.classes-done" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x 'META-INF/*' -d "$T/aar-classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$T/aar-classes"; done
    touch "$d/.classes-done"
  fi
done
mkdir -p "$T/classes" && cp -r "$T/aar-classes/." "$T/classes/"

for a in "$T"/test-aar-files/*.aar; do
  d="$T/test-aars/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done

# 3. R and resources.ap_
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
pkgs=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# 4. Robolectric's view of the app
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.dortanix.ios17.ioslauncher
PROPS
