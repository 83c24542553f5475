# Unpacks AAR dependencies, runs aapt for R.java + resources.ap_, writes Robolectric's test_config.properties.
# Usage: android-res.sh BASEDIR TARGET MIN_SDK TARGET_SDK (called by maven-antrun-plugin in generate-sources)
set -euo pipefail
base=$1 t=$2 min=$3 tgt=$4
res=() pkgs=()
for kind in main test; do
  [ $kind = main ] && dest=$t/classes || dest=$t/test-classes
  mkdir -p "$dest"
  for aar in "$t/aar/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    u=$t/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$u"; mkdir -p "$u"; unzip -qo "$aar" -d "$u"
    for j in "$u"/classes.jar "$u"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    [ $kind = main ] || continue
    if [ -d "$u/res" ]; then
      # aapt v1 fixes: aapt2's <id name=""/> shorthand, and android:lStar (API 31) unknown to framework-res 29
      find "$u/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
        -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      res+=(-S "$u/res")
    fi
    if [ -s "$u/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$u/AndroidManifest.xml" | head -1)")
    fi
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
done
man=$t/AndroidManifest.xml
if grep -q '<uses-sdk' "$base/src/main/AndroidManifest.xml"; then cp "$base/src/main/AndroidManifest.xml" "$man"
else sed "0,/<application/s##<uses-sdk android:minSdkVersion=\"$min\" android:targetSdkVersion=\"$tgt\"/>\n    <application#" \
  "$base/src/main/AndroidManifest.xml" > "$man"; fi
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$man" | head -1)
mkdir -p "$t/generated-sources/aapt" "$t/generated-test-resources/com/android/tools"
if [ -d "$base/src/main/res" ]; then res=(-S "$base/src/main/res" "${res[@]}"); fi
cmd=(aapt package -f -m --auto-add-overlay -M "$man" "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk
  --min-sdk-version "$min" --target-sdk-version "$tgt" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_")
echo "${cmd[@]}" > "$t/aapt-command.txt"
"${cmd[@]}"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$man" "$t/resources.ap_" "$app" > "$t/generated-test-resources/com/android/tools/test_config.properties"
