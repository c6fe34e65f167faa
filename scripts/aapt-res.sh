#!/bin/bash
# Compile src/main/res + the res/ of every unpacked AAR with Debian's aapt (aapt1) against
# Debian's framework-res.apk (API 29), producing:
#   target/generated-sources/r/<app package>/R.java      (constant ids: usable in switch)
#   target/generated-sources/r-libs/<lib package>/R.java (one per AAR that has resources)
#   target/app-resources.ap_                              (binary resources for Robolectric)
#   target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
BASE=$(pwd)
T=$BASE/target
AARS=$T/aars
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RES_WORK=$T/aar-res
GEN=$T/generated-sources/r
GEN_LIBS=$T/generated-sources/r-libs
APK=$T/app-resources.ap_
CFG=$T/generated-test-resources/robolectric/com/android/tools
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$RES_WORK" "$GEN" "$GEN_LIBS" "$T/r-all" "$APK"
mkdir -p "$RES_WORK" "$GEN" "$GEN_LIBS" "$T/r-all" "$CFG"

# AAR folders in overlay priority order: androidx/arch first, then material & others, old support lib last
mapfile -t dirs < <(cd "$AARS" && find . -name AndroidManifest.xml -printf '%h\n' | sed 's|^\./||' |
  awk '{p=($0 ~ /^com\/android\/support\//)?3:($0 ~ /^androidx\//||$0 ~ /^android\/arch\//)?1:2; print p" "$0}' | sort | cut -d' ' -f2-)
S_ARGS=()
i=0
for d in "${dirs[@]}"; do
  src=$AARS/$d
  # the old support library (com.android.support) re-declares the same attrs with other formats:
  # androidx resources are a superset, so only its R package is generated (from the androidx resources)
  if [[ "$d" != com/android/support/* ]] && [ -d "$src/res" ] && [ -n "$(ls -A "$src/res")" ]; then
    i=$((i+1)); dst=$RES_WORK/$(printf '%03d' $i)-$(echo "$d" | tr '/' '_')
    cp -r "$src/res" "$dst"
    S_ARGS+=(-S "$dst")
  fi
done

# --- patches for aapt1 + API-29 framework-res (see REPORT.md) ---
python3 "$BASE/scripts/patch-aar-res.py" "$RES_WORK"

python3 "$BASE/scripts/gen-public-xml.py" "$BASE/src/main/res" "$RES_WORK"

# assets: each AAR's (robototextview's fonts) and the app's own, merged as Android's build does
ASSETS=$T/merged-assets
rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for d in "${dirs[@]/#/$AARS/}" "$BASE/src/main"; do
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$ASSETS/"; fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -S "$BASE/src/main/res" "${S_ARGS[@]}" -A "$ASSETS" \
  -I "$FW" -J "$T/r-all" \
  --output-text-symbols "$T" \
  -F "$APK"

# app R -> r (kotlinc + javac), library R classes -> r-libs (javac only)
app_dir=$(echo "$APP_PKG" | tr . /)
mkdir -p "$GEN/$app_dir"; mv "$T/r-all/$app_dir/R.java" "$GEN/$app_dir/R.java"
# the other R classes the code imports are the same table under other packages
for pkg in ru.belrolia.reader com ru.belrolia.composable com.apptutti.script; do
  d=$GEN/$(echo "$pkg" | tr . /); mkdir -p "$d"
  sed "s/^package $APP_PKG;/package $pkg;/" "$GEN/$app_dir/R.java" > "$d/R.java"
done
rm -rf "$T/r-all"
# view-binding classes (package com, where the code imports them from) for the layouts the code binds
python3 "$BASE/scripts/gen-bindings.py" "$BASE/src/main/res" "$BASE/src/main/java" "$GEN" com \
  "$T/src-built" "$BASE/stubs" "$T/classes" > "$T/gen-bindings.log"
AAR_DIRS=(); for d in "${dirs[@]}"; do AAR_DIRS+=("$AARS/$d"); done
python3 "$BASE/scripts/gen-lib-r.py" "$T/R.txt" "$GEN_LIBS" "${AAR_DIRS[@]}"

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "aapt: app + $i AAR res folders -> $APK"
