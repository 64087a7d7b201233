#!/usr/bin/env bash
# Starts the app on its host (Robolectric): bash start.sh [activity class]   (default: the manifest's launcher)
# Writes target/screens/<Activity>.png where the graphics runtime draws (x86_64) and prints the screen's texts and ids.
cd "$(dirname "$0")"
mode=LEGACY
case "$(uname -m)" in x86_64|amd64) mode=NATIVE ;; esac
exec mvn -B -q test -Dtest=start.Start -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-}" -Drobolectric.graphicsMode=$mode -DtrimStackTrace=false
