#!/usr/bin/env bash
# Run by Maven before compiling (see pom.xml): unpacks the AARs, makes R.java and the resource
# table with aapt, and puts the libraries' classes where javac and Robolectric see them.
# $1 = the build folder (target/); $2, if given, another folder for R.java and the table (check.sh).
# Needs Debian's aapt and android-framework-res.
set -eu
T=$1
OUT=${2:-$T}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$OUT/generated-sources/r" "$T/classes" "$T/test-classes"
res_args=() packages=()
for aar in "$T"/deps/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -qo "$aar" -d "$dir"
    # aapt 1 does not know aapt2's short form of an id
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  [ "$OUT" = "$T" ] && [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ "$OUT" = "$T" ] && for jar in "$T"/deps/*.jar; do
  [ -e "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
done
[ "$OUT" = "$T" ] && for aar in "$T"/deps-test/*.aar; do
  [ -e "$aar" ] || continue
  dir=$T/aar/$(basename "$aar" .aar)
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" \
  "${res_args[@]}" "${assets[@]}" -I "$FRAMEWORK" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
  --extra-packages "$extra"
