#!/bin/bash
# Stand-in for the app's backend API (not the real service): makes its self-signed TLS certificate.
# Usage: tls.sh <keytool> <dir>. Writes <dir>/server.p12 (key + certificate, SAN localhost/127.0.0.1)
# and <dir>/truststore.p12 (that certificate only), both PKCS12 with password "changeit".
set -e
keytool=$1; dir=$2
[ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"; rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.crt"
"$keytool" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$dir/server.p12" -storepass changeit
"$keytool" -exportcert -rfc -alias server -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
"$keytool" -importcert -noprompt -alias localhost -file "$dir/server.crt" -storetype PKCS12 \
  -keystore "$dir/truststore.p12" -storepass changeit
