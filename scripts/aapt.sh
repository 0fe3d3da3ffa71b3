#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their
# res/ folders to aapt, which writes R (for the app and each library package) and the resource APK.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
apk=target/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out" target/classes target/generated-sources/r

res_args=() packages=()
for aar in target/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/$name
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [[ -f $jar ]] && unzip -q -o "$jar" -d target/classes
    done
  fi
  [[ -d $dir/res ]] && res_args+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

inputs=(src/main/res src/main/assets src/main/AndroidManifest.xml target/aars)
if [[ -f $apk ]] && [[ -z $(find "${inputs[@]}" -newer "$apk" -print -quit) ]]; then
  exit 0
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -J target/generated-sources/r --extra-packages "$extra" -F "$apk"
