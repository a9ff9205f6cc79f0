#!/bin/bash
# Starts the app in its host, Robolectric: the stand-in server first (in the same JVM), then TheApp and the launcher
# activity; leaves a PNG of the screen in app/target/screen.png. START_MILLIS sets how long the app runs (20000).
set -e
cd "$(dirname "$0")/.."
mvn -q install -DskipTests
mvn -q -pl app test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.millis="${START_MILLIS:-20000}"
