#!/bin/bash
# Does for Maven what Android's build would: puts the AARs' classes on the class paths, then has
# Debian's aapt make R and the resource apk that Robolectric reads. Maven runs it in generate-sources.
set -e
cd "$(dirname "$0")/target"
unpack() { mkdir -p "$2" && (cd "$2" && jar xf "$1"); }
for aar in aars/*.aar test-aars/*.aar; do
  dir=aar/$(basename "$aar" .aar)
  unpack "$PWD/$aar" "$dir"
  out=classes
  [[ $aar == test-* ]] && out=test-classes
  [ ! -f "$dir/classes.jar" ] || unpack "$PWD/$dir/classes.jar" "$out"
done
res() { for name; do echo -S aar/com.android.support.$name/res; done; }
mkdir -p r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  $(res appcompat-v7 support-compat support-media-compat coordinatorlayout) \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.mediacompat:android.support.coordinatorlayout
javac -nowarn -d classes $(find r -name R.java)
