#!/usr/bin/env bash
# Writes R.java for the manifest's package and every other R package that the sources use (one
# call, the same ids for all), and the resources.ap_ that Robolectric loads.
# Arguments: <src/main> <folder of unpacked AARs> <R output folder> <resources.ap_ path>
set -euo pipefail
main=$1 aars=$2 out=$3 apk=$4
mkdir -p "$out" "$(dirname "$apk")"
args=()
extra=()
for d in "$aars"/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra+=("$pkg")
    [ -d "$d/res" ] && args+=(-S "$d/res")
done
# The packages that the sources import R from.
while read -r pkg; do extra+=("$pkg"); done < <(
    grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[a-z]+)?;' "$main/java" |
        sed -E 's/^import //; s/\.R(\.[a-z]+)?;$//' | sort -u)
# The packages of files that use their own package's R.
while read -r pkg; do extra+=("$pkg"); done < <(
    grep -rlE '(^|[^.A-Za-z0-9_])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|raw|xml|integer|bool|mipmap|animator|plurals|font|menu)\.' "$main/java" |
        xargs -r sed -n 's/^package \([a-zA-Z0-9_.]*\);.*/\1/p' | sort -u)
# The packages whose R the sources name in full (a.b.R.style.x) without importing it.
while read -r pkg; do extra+=("$pkg"); done < <(
    grep -rhoP '(?<![\w.])([a-z][a-zA-Z0-9_]*\.){2,}R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|raw|xml|integer|bool|mipmap)\.' "$main/java" |
        sed -E 's/\.R\..*$//' | sort -u)
# The files that the code reads through getAssets().
[ -d "$main/assets" ] && args+=(-A "$main/assets")
pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -J "$out" -F "$apk"
