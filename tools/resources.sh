#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with theirs into target/resources.ap_
# (Debian's aapt2 against framework-res.apk), writing R for the app and every library package (../shared/BUILD-NOTES.md).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
x=$target/aar-x
mkdir -p "$x" "$target/classes" "$target/test-classes" "$target/res-flat"

unpack() { # aar, classes folder
  local name; name=$(basename "$1" .aar)
  if [ ! -d "$x/$name" ]; then
    mkdir -p "$x/$name"; unzip -q -o "$1" -d "$x/$name"
  fi
  for j in "$x/$name/classes.jar" "$x/$name"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}
for a in "$target"/aar/*.aar; do unpack "$a" "$target/classes"; done
for a in "$target"/aar-test/*.aar; do
  [ -f "$target/aar/$(basename "$a")" ] || unpack "$a" "$target/test-classes"
done

# material's resources: no dynamic colours (API 31+ names), macros expanded
for m in "$x"/material-*/res; do
  rm -rf "$m"/*-v31 "$m"/*-v34
  if grep -rlq '<macro ' "$m"; then
    python3 - "$m" <<'PY'
import os, re, sys
root = sys.argv[1]
macros = {}
for d, _, fs in os.walk(root):
    for f in fs:
        t = open(os.path.join(d, f), encoding='utf-8').read()
        for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
            macros[n] = v
for d, _, fs in os.walk(root):
    for f in fs:
        p = os.path.join(d, f)
        t = open(p, encoding='utf-8').read()
        u = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        u = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], u)
        if u != t:
            open(p, 'w', encoding='utf-8').write(u)
PY
  fi
done

# android:attr/lStar (API 31) is missing from framework-res 29: a tiny second framework package declares it
shim=$target/lstar-shim.apk
if [ ! -f "$shim" ]; then
  s=$target/lstar-shim; mkdir -p "$s/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$s/AndroidManifest.xml"
  cat > "$s/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt2 compile --dir "$s/res" -o "$s/res.zip"
  aapt2 link -x -o "$shim" --manifest "$s/AndroidManifest.xml" -I "$fw" "$s/res.zip"
fi

libs=() pkgs=()
for d in "$x"/*; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    z=$target/res-flat/$(basename "$d").zip
    [ -f "$z" ] || aapt2 compile --dir "$d/res" -o "$z"
    libs+=(-R "$z")
  fi
done

app=$target/res-flat/app.zip
rm -f "$app"
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$app"
  libs+=(-R "$app")
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
ids=()
[ -f "$base/src/main/stable-ids.txt" ] && ids=(--stable-ids "$base/src/main/stable-ids.txt")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'jp.gr.java_conf.dbit.radioprogramguide2' | paste -sd:)
aapt2 link -o "$target/resources.ap_" --manifest "$base/src/main/AndroidManifest.xml" -I "$fw" -I "$shim" \
  --auto-add-overlay --no-version-vectors --java "$target/generated-sources/r" --extra-packages "$extra" \
  "${ids[@]}" "${assets[@]}" "${libs[@]}"
javac -nowarn -encoding UTF-8 -d "$target/classes" $(find "$target/generated-sources/r" -name R.java)
