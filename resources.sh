#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path and makes the R classes
# and the resource package (target/app.ap_) that Robolectric loads, with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p $out/classes $out/gen
res=() packages=()
for aar in $out/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $out/classes
  if [ -d "$dir/res" ]; then
    # aapt1 rejects the short <id name=...> form.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/gen \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $out/app.ap_
javac -nowarn -d $out/classes $(find $out/gen -name '*.java')
