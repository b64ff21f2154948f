#!/usr/bin/env bash
# Rewrites sources-out.txt: keeps its lines that give another reason than "does not compile",
# then compiles and leaves out each file that the compilers name in an error (with its first
# error as the reason), until the rest compiles. Run it after a change, then read the list.
# With paths (relative to src/main/java) it keeps the other lines and tries only those files.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
list=sources-out.txt
if [ $# -gt 0 ]; then
  printf '%s\n' "$@" | awk -F'\t' 'FNR == NR { retry[$1] = 1; next } !($1 in retry)' - "$list" > "$list.tmp"
else
  grep -v $'\tdoes not compile' "$list" > "$list.tmp"
fi
mv "$list.tmp" "$list"
for round in $(seq 1 30); do
  log=$(mktemp)
  mvn -o -q -B compile -Dmaven.compiler.maxerrs=100000 > "$log" 2>&1 && { echo "compiles after round $round"; rm -f "$log"; exit 0; }
  new=$(grep -oE "^\[ERROR\] $root/app/target/src/[^:[]+\.(kt|java)(: \([0-9]+, [0-9]+\)|:\[[0-9]+,[0-9]+\])? .*" "$log" \
        | sed -E "s#^\[ERROR\] $root/app/target/src/##" \
        | awk '{ f = $1; sub(/:$/, "", f); sub(/:\[.*$/, "", f); if (f in seen) next; seen[f] = 1
                 m = $0; sub(/^[^ ]+ (\([0-9]+, [0-9]+\) )?/, "", m); printf "%s\tdoes not compile: %s\n", f, substr(m, 1, 160) }')
  if [ -z "$new" ]; then echo "the build fails for another reason:"; grep -E "ERROR|error:" "$log" | head -20; rm -f "$log"; exit 1; fi
  echo "round $round: $(echo "$new" | wc -l) more files out"
  echo "$new" >> "$list"
  rm -f "$log"
done
exit 1
