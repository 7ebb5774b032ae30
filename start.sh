#!/usr/bin/env bash
# Starts the app on this machine: the API stand-in, then DriverApplication and MainActivity (from its
# launcher intent) under Robolectric; prints what the screen shows and saves target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@"
cat target/start-screen.txt
