#!/usr/bin/env bash
# Resource step of the Maven build (exec-maven-plugin, generate-sources).
#   $1 = project folder, $2 = build folder (target)
# 1. Unzips each AAR that maven-dependency-plugin copied (target/aars: compile scope,
#    target/test-aars: test scope) and puts its classes.jar (and libs/*.jar) into
#    target/classes or target/test-classes.
# 2. One aapt call: the app's res and every AAR's res, R.java for the app and each AAR's package
#    into target/generated-sources/r, and the resource APK target/proto.ap_ that Robolectric reads.
set -euo pipefail
base=$1
target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract_classes() { # $1 = folder of AAR files, $2 = class output folder
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  local aar dir jar
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
extract_classes "$target/aars" "$target/classes"
extract_classes "$target/test-aars" "$target/test-classes"

res_args=(-S "$base/src/main/res")
pkgs=()
while IFS= read -r -d '' manifest; do
  dir=$(dirname "$manifest")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
done < <(find "$target/aars" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -print0 | sort -z)

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/proto.ap_"
