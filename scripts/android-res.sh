#!/usr/bin/env bash
# Turns the AARs that Maven copied into target/aar/{main,all} into:
#   - their classes (classes.jar + libs/*.jar) unpacked into target/classes (test-only AARs: target/test-classes)
#   - R.java for the app package and for every library package that has resources
#   - a binary resources apk (target/resources.ap_) for Robolectric's binary resource mode
#   - target/test-classes/com/android/tools/test_config.properties pointing Robolectric at it
# Usage: scripts/android-res.sh <project basedir> <app package>
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
APP_PKG=${2:?app package}
T="$BASE/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 0. tools: Debian's aapt (1.x) and the API 29 framework-res.apk it compiles against
if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  SUDO=; [ "$(id -u)" -ne 0 ] && SUDO=sudo
  export DEBIAN_FRONTEND=noninteractive
  $SUDO apt-get update -qq >/dev/null
  $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi

U="$T/aar-unpacked"; GEN="$T/generated-sources/r"
rm -rf "$U" "$GEN"; mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

RES_ARGS=(); PKGS=()
unpack() {  # $1 = aar file, $2 = class output dir, $3 = 1 if its res take part
  local aar=$1 out=$2 d; d="$U/$(basename "$aar" .aar)"
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  if [ "$3" = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
shopt -s nullglob
for a in "$T"/aar/main/*.aar; do unpack "$a" "$T/classes" 1; done
for a in "$T"/aar/all/*.aar; do   # test-scope-only AARs (e.g. androidx.test:monitor)
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" "$T/test-classes" 0
done

# 1. aapt 1.x knows only API 29 attributes. android:lStar (API 31, androidx.core >= 1.7) is the one
#    AndroidX uses here; rename it to a private attr "android_lStar" so the styleable field
#    R.styleable.ColorStateListItem_android_lStar that androidx.core's code reads still exists.
grep -rl 'android:lStar' "$U" --include='*.xml' | xargs -r sed -i 's/android:lStar/android_lStar/g'
mkdir -p "$U/_compat/res/values"
echo '<resources><attr name="android_lStar" format="float"/></resources>' > "$U/_compat/res/values/compat_attrs.xml"
RES_ARGS+=(-S "$U/_compat/res")
#    aapt2-only syntax in AAR values: <id name="x"/>  ->  <item name="x" type="id"/>
grep -rlE '<id name=' "$U" --include='*.xml' | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g'

# 2. one aapt run: app res first (takes precedence), then every library's res
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

# 3. Robolectric's build-system API (what AGP writes for includeAndroidResources=true)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: $(ls "$T"/aar/main/*.aar | wc -l) AARs, ${#PKGS[@]} with resources, R for $APP_PKG:$EXTRA"
