#!/usr/bin/env bash
# Starts the app on its host (Robolectric): bash start.sh [activity class]   (default: the manifest's launcher)
# Writes target/screens/<Activity>.png where the graphics runtime draws (x86_64) and prints the screen's texts and ids.
cd "$(dirname "$0")"
mode=LEGACY
case "$(uname -m)" in x86_64|amd64) mode=NATIVE ;; esac
test=start.Start
# until the application class compiles, the screen starts on a plain Application
grep -qx 'com/prisario/videoeditor/base/MyApplication.kt' build-excludes.txt && test=start.StartPlain
run() {
  mvn -B -q test -Dtest=$test -Dsurefire.failIfNoSpecifiedTests=false \
    -Dstart.activity="${1:-}" -Drobolectric.graphicsMode=$2 -DtrimStackTrace=false
}
# where the native graphics runtime cannot load its fonts, the screen still starts without the PNG
run "${1:-}" $mode || { [ $mode = NATIVE ] && echo "native graphics failed; starting without the PNG" && run "${1:-}" LEGACY; }
