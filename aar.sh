#!/bin/sh
# Run by Maven: unpacks the support libraries' AARs onto the class path, then aapt makes R and the resource APK.
set -e
cd target
rm -rf classes test-classes aars r
mkdir -p classes aars r
res="-S ../src/main/res" pkgs=""
for aar in aar/*.aar; do
  dir=aars/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ ! -d "$dir/res" ] || res="$res -S $dir/res"
  [ ! -s "$dir/R.txt" ] || pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" -J r -F resources.ap_
