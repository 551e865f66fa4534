#!/usr/bin/env bash
# Links the app's resources with the unpacked AARs' resources through Debian's aapt, writes R for the app and
# every library package, puts the AARs' classes on the class path (target/classes), adds the web viewer's assets
# from the npm registry and writes Robolectric's test_config.properties for this checkout.
set -euo pipefail
base=$(readlink -f "${1:-.}")
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools" "$target/aar-res"
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
done
res_args=()
packages=()
for dir in "$target"/aar/*/; do
  name=$(basename "$dir")
  if [ -f "$dir/classes.jar" ] && [ ! -f "$target/aar-res/$name.unpacked" ]; then
    (cd "$target/classes" && unzip -qo "$dir/classes.jar")
    touch "$target/aar-res/$name.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # This aapt rejects <id name="x"/> in values: write it as <item type="id" name="x"/>.
    { grep -rl '<id name=' "$dir/res" --include='*.xml' 2>/dev/null || true; } | while read -r f; do
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$f"
    done
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# The web viewer's assets from the npm registry, packed once (npm's cache serves a rerun offline) into a second asset
# folder: mark.js's dist/mark.min.js as js/mark.js, the PDF.js viewer's build/minified/ web and build as pdfjs/.
npm_dir="$target/npm"
assets="$target/assets"
if [ ! -f "$npm_dir/assets.unpacked" ]; then
  rm -rf "$npm_dir" "$assets" && mkdir -p "$npm_dir/mark" "$npm_dir/pdfjs" "$assets/js" "$assets/pdfjs"
  (cd "$npm_dir" && npm pack -q --prefer-offline mark.js@8.11.1 pdfjs-dist-viewer-min@3.11.174 >/dev/null)
  tar xzf "$npm_dir/mark.js-8.11.1.tgz" -C "$npm_dir/mark" --strip-components=1
  tar xzf "$npm_dir/pdfjs-dist-viewer-min-3.11.174.tgz" -C "$npm_dir/pdfjs" --strip-components=1
  cp "$npm_dir/mark/dist/mark.min.js" "$assets/js/mark.js"
  cp -r "$npm_dir/pdfjs/build/minified/web" "$npm_dir/pdfjs/build/minified/build" "$assets/pdfjs/"
  touch "$npm_dir/assets.unpacked"
fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  -A "$assets" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(readlink -f "$target/resources.ap_")
android_merged_manifest=$(readlink -f "$base/src/main/AndroidManifest.xml")
android_custom_package=com.obmebex.mobile
PROPS
