#!/usr/bin/env bash
# Starts the program: builds it, starts the ERP stand-in (stubs/erp), launches the manifest's launcher
# activity under Robolectric and prints the texts its screen shows, then exits.
set -e
cd "$(dirname "$0")"
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
