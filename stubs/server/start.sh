#!/bin/bash
# Starts the stand-in backend server in the background: builds it if needed, makes its certificate and the app's trust
# store on first use (target/server.p12, target/truststore.p12, password changeit), writes target/server.pid and the log
# target/server.log (SMS codes appear there), and waits until both ports answer.
set -e -o pipefail
cd "$(dirname "$0")"
T=target
if [ -f $T/server.pid ] && kill -0 "$(cat $T/server.pid)" 2>/dev/null; then
	echo "stand-in server already running (pid $(cat $T/server.pid))"
	exit 0
fi
if [ ! -f $T/stub-server.jar ] || [ -n "$(find src pom.xml -newer $T/stub-server.jar)" ]; then
	mvn -q -B -f pom.xml package 2>&1 | sed 's/\x1b\[[0-9;]*m//g'
fi
if [ ! -f $T/server.p12 ]; then
	# the certificate names every host of the hosts file
	SAN=$(grep -v '^#' ../hosts | tr -s ' \t' '\n' | grep -v -e '^127\.' -e '^$' | sed 's/^/dns:/' | paste -sd, -)
	keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.example" \
		-ext "san=$SAN,ip:127.0.0.1" -keystore $T/server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
	keytool -exportcert -alias standin -keystore $T/server.p12 -storepass changeit -rfc -file $T/server.crt
	rm -f $T/truststore.p12
	keytool -importcert -noprompt -alias standin -file $T/server.crt -keystore $T/truststore.p12 -storetype PKCS12 -storepass changeit
fi
java $STUB_JAVA_OPTS -cp "$T/stub-server.jar:$T/lib/*" stubserver.Main "$(pwd)" > $T/server.log 2>&1 &
echo $! > $T/server.pid
for i in $(seq 1 150); do
	if grep -q "stand-in server ready" $T/server.log; then
		echo "stand-in server started (pid $(cat $T/server.pid)), log $(pwd)/$T/server.log"
		exit 0
	fi
	if ! kill -0 "$(cat $T/server.pid)" 2>/dev/null; then
		cat $T/server.log
		rm -f $T/server.pid
		echo "stand-in server failed to start" >&2
		exit 1
	fi
	sleep 0.1
done
echo "stand-in server did not answer in 15 s, see $T/server.log" >&2
exit 1
