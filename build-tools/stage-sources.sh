#!/bin/bash
# stage-sources.sh SRC_DIR EXCLUDED_LIST OUT_DIR
# Copies SRC_DIR to OUT_DIR less the files listed (paths relative to SRC_DIR) in EXCLUDED_LIST:
# the sources that don't compile yet. The list only shrinks; it goes once it is empty.
set -euo pipefail
src=$1; list=$2; out=$3
rm -rf "$out"; mkdir -p "$out"
(cd "$src" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort) \
  | grep -vxF -f <(grep -v '^#' "$list" | sed '/^$/d'; echo '//none//') \
  | (cd "$src" && xargs -r cp --parents -t "$out")
echo "staged $(find "$out" -type f | wc -l) sources ($(grep -vc '^#' "$list" || true) excluded)"
