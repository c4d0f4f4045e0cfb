#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs, makes R and the resource package with aapt,
# writes Robolectric's test_config.properties and builds the renderer's native stand-in.
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/native"

res=(-S src/main/res)
packages=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.misanix.my3dvirtualface
EOF

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  stubs/native/avatar_renderer.c -o "$out/native/libavatarrenderer.so"

# The Explore stand-ins (stubs/explore-stand-ins.js) run on the npm package dynalite.
[ -d stubs/node_modules/dynalite ] || (cd stubs && npm ci --no-audit --no-fund)
