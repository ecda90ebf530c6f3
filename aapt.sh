#!/bin/bash
# Unpack the AARs that maven-dependency-plugin copied to $T/aar, put their classes into $T/classes,
# then compile app res + every AAR's res with Debian's aapt against the API 29 framework:
# -> $T/generated-sources/r/**/R.java (app + one per library package) and $T/app.ap_ (resource APK)
set -euo pipefail
T="$1"; cd "$(dirname "$0")"
S=(); P=()
mkdir -p "$T/classes"
find "$T/aar" -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +   # stale unpacked AARs
for a in "$T"/aar/*.aar; do
  d="${a%.aar}"; unzip -qo "$a" -d "$d"; rm "$a"   # removed so copy-dependencies re-copies exactly the current set
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax that aapt1 rejects: <id name=.../> and re-declared formats of android: attrs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's/android\.support\.v7\.widget\.Toolbar/androidx.appcompat.widget.Toolbar/g' {} +
    # aapt1 can't forward-reference @id/x declared later in a layout: declare every id from R.txt
    mkdir -p "$d/res/values"; touch "$d/R.txt"
    { echo '<resources>'; awk '$2=="id"{print "<item type=\"id\" name=\""$3"\"/>"}' "$d/R.txt"; echo '</resources>'; } > "$d/res/values/zz_ids.xml"
    S+=(-S "$d/res")
    P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${S[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) \
  -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.tallator.takatakvideocally
P
