#!/usr/bin/env bash
# Starts the app in its host: the stand-in app-list server from stubs/ on port 8089 (where
# AppSession.appListUrl points), then the launcher activity, starting.LaunchActivity, under
# Robolectric, which prints what the home screen holds.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests compile
java -cp target/classes applist.AppListServer 8089 stubs/applist/data &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
