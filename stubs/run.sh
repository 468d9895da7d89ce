#!/usr/bin/env bash
# Starts the stand-ins on loopback, runs the command given, then stops them:
#  - gameapi/server.py, the game API and WN8 table stand-in (an HTTP proxy on port 18089, with a
#    self-signed certificate for https whose trust store the JVM is given by pom.xml);
#  - the messages backend: the real Parse Server (parse/, from the npm registry) on port 1337,
#    on a private PostgreSQL cluster on port 54329.
# Usage: stubs/run.sh mvn -B test
set -euo pipefail
cd "$(dirname "$0")/.."
RUN=$PWD/stubs/.run
PG=$(ls -d /usr/lib/postgresql/*/bin | tail -1)
AS=(); [ "$(id -u)" = 0 ] && AS=(runuser -u postgres --)
pids=()
stop() {
  [ ${#pids[@]} -gt 0 ] && kill "${pids[@]}" 2>/dev/null || true
  [ -f "$RUN/pg/postmaster.pid" ] && "${AS[@]}" "$PG/pg_ctl" -D "$RUN/pg" -m fast stop >/dev/null || true
}
trap stop EXIT
mkdir -p "$RUN"
if [ ! -f "$RUN/truststore.p12" ]; then
  rm -f "$RUN"/*.pem
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=game-api-stand-in" \
    -addext "subjectAltName=DNS:api.worldoftanks.eu,DNS:api.worldofwarships.eu,DNS:api.worldofwarplanes.eu,DNS:www.wnefficiency.net" \
    -keyout "$RUN/key.pem" -out "$RUN/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias game-api -file "$RUN/cert.pem" -keystore "$RUN/truststore.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null
fi
python3 stubs/gameapi/server.py 18089 "$RUN/cert.pem" "$RUN/key.pem" 2>"$RUN/gameapi.log" &
pids+=($!)

[ -d stubs/parse/node_modules ] || (cd stubs/parse && npm ci --no-audit --no-fund >/dev/null)
rm -rf "$RUN/pg" && mkdir -p "$RUN/pg" && chmod 700 "$RUN/pg"
[ ${#AS[@]} -gt 0 ] && chown postgres "$RUN/pg"
"${AS[@]}" "$PG/initdb" -D "$RUN/pg" -U parse --auth=trust >/dev/null
"${AS[@]}" "$PG/pg_ctl" -D "$RUN/pg" -l "$RUN/pg/log" -w start \
  -o "-p 54329 -k $RUN/pg -c listen_addresses=127.0.0.1" >/dev/null
"${AS[@]}" "$PG/createdb" -h 127.0.0.1 -p 54329 -U parse parse
PARSE_SERVER_LOGS_FOLDER=$RUN/logs node stubs/parse/node_modules/parse-server/bin/parse-server stubs/parse/config.json >"$RUN/parse.log" 2>&1 &
pids+=($!)
for i in $(seq 60); do
  curl -sf http://127.0.0.1:1337/parse/health >/dev/null && break
  sleep 1
done
curl -sf http://127.0.0.1:1337/parse/health >/dev/null || { echo "Parse Server did not start: see $RUN/parse.log"; exit 1; }
kill -0 "${pids[0]}" || { echo "The game API stand-in did not start: see $RUN/gameapi.log"; exit 1; }
"$@"
