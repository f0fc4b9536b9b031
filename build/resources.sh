#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class path, res/ to aapt) and runs
# Debian's aapt to make R.java and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/aar-test-classes $T/test-classes $T/generated-sources/r
res_args=()
pkgs=(cn.dalravex.xss)
for kind in main test; do
  for a in $T/aars/$kind/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); d=$T/aar/$n
    [ $kind = test ] && [ -e "$T/aars/main/$n.aar" ] && continue
    if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$a" -d "$d"; fi
    out=$T/classes; [ $kind = test ] && out=$T/aar-test-classes
    if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
      { unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }; touch "$d/.unpacked"
    fi
    if [ $kind = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
# Slider and Shimmer both declare an enum attr "shape" (values 0 and 1 in each); old aapt
# refuses two definitions, so Shimmer's names are folded into Slider's one attr.
sh=$(ls -d $T/aar/com.facebook.shimmer.shimmer-*/res/values/values.xml)
sl=$(ls -d $T/aar/com.daimajia.slider.library-*/res/values/values.xml)
sed -i 's|<attr format="enum" name="shape"><enum name="linear" value="0"/><enum name="radial" value="1"/></attr>|<attr name="shape"/>|' "$sh"
grep -q 'name="linear"' "$sl" || sed -i 's|<enum name="rect" value="1"/></attr>|<enum name="rect" value="1"/><enum name="linear" value="0"/><enum name="radial" value="1"/></attr>|' "$sl"
# assets: the project's own, plus the fonts that the code loads from assets/fonts (build/fonts.txt),
# each a copy of a font that the machine has (Debian fonts-dejavu-core; fonts-wqy-microhei for the Chinese ones)
rm -rf $T/assets && mkdir -p $T/assets/fonts && { [ ! -d src/main/assets ] || cp -r src/main/assets/. $T/assets/; }
while IFS= read -r f; do
  src=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf
  case "$f" in chinese_*) src=/usr/share/fonts/truetype/wqy/wqy-microhei.ttc ;; esac
  cp "$src" "$T/assets/fonts/$f"
done < build/fonts.txt
extra=$(IFS=:; echo "${pkgs[*]}")
rm -f $T/resources.ap_
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A $T/assets \
  -I $FW -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=cn.dalravex.xss.activity
PROPS
