#!/usr/bin/env bash
# Runs in generate-sources: unpacks each AAR's classes onto the class path (Maven puts none there),
# then links src/main/res with the AARs' resources into R classes and the apk Robolectric reads.
set -euo pipefail
t=target; gen=$t/generated-sources/r; apk=$PWD/$t/resources.apk
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools "$gen"
res=(-S src/main/res); pkgs=com.example.mylibrary:com.taptap.sdk.moment

unpack() { # $1: list of AARs, $2: folder for their classes
  local aar dir
  for aar in $(tr ':' ' ' < "$1"); do
    dir=$t/aars/$(basename "$aar" .aar); rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && jar xf "$OLDPWD/$jar")
    done
    rm -rf "$2/META-INF"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know aapt2's <id name="x"/>.
      { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
      res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
      pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
  done
}
unpack $t/aars-main.txt $t/classes
unpack $t/aars-test.txt $t/test-classes

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
  -J "$gen" -F "$apk" "${res[@]}" --extra-packages "$pkgs"
echo "android_resource_apk=$apk" > $t/test-classes/com/android/tools/test_config.properties
