#!/bin/bash
# Prepares the Firebird 3 server and the RCMS database named in acesso.ini (run as root).
# Idempotent: installs, configures and starts only what is missing.
# Usage: bash db/setup.sh [--recreate]   (--recreate drops the database and creates it again)
set -e
cd "$(dirname "$0")/.."

CONF=/etc/firebird/3.0/firebird.conf
PIDFILE=/run/firebird3.0/fbguard.pid

prop() { sed -n "s/^$1[[:space:]]*=[[:space:]]*//p" acesso.ini | tr -d '\r' | head -n 1; }
BANCO=$(prop banco)
USUARIO=$(prop usuario)
SENHA=$(prop senha)

ouvindo() { (exec 3<>/dev/tcp/127.0.0.1/3050) 2>/dev/null; }

# 1. Packages
if [ ! -x /usr/sbin/fbguard ] || ! command -v isql-fb >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y firebird3.0-server firebird3.0-utils
fi

# 2. Configuration (Jaybird 2.2 needs the legacy authentication and no forced wire encryption)
mudou=0
conf() {
  if ! grep -qxF "$1 = $2" "$CONF"; then
    sed -i "/^[[:space:]]*$1[[:space:]]*=/d" "$CONF"
    echo "$1 = $2" >> "$CONF"
    mudou=1
  fi
}
conf AuthServer "Srp, Legacy_Auth"
conf UserManager "Srp, Legacy_UserManager"
conf WireCrypt Enabled

# 3. Server
# fbguard writes the server's pid; the guard ends with the server it watches
if [ "$mudou" = 1 ] && ouvindo; then
  if [ -f "$PIDFILE" ]; then
    kill "$(cat "$PIDFILE")" || true
    for _ in $(seq 30); do ouvindo || break; sleep 1; done
  else
    echo "firebird.conf mudou: reinicie o Firebird para aplicar" >&2
  fi
fi
if ! ouvindo; then
  mkdir -p /run/firebird3.0 && chown firebird:firebird /run/firebird3.0
  su -s /bin/sh firebird -c "/usr/sbin/fbguard -pidfile $PIDFILE -daemon -forever"
  for _ in $(seq 30); do ouvindo && break; sleep 1; done
  ouvindo || { echo "Firebird não respondeu em 127.0.0.1:3050" >&2; exit 1; }
fi

# Password that the package wrote for SYSDBA (Srp)
SENHA_DEB=$(. /etc/firebird/3.0/SYSDBA.password; echo "$ISC_PASSWORD")
sql_sysdba() { isql-fb -q -b -ch UTF8 -user SYSDBA -password "$SENHA_DEB" "$@"; }

# 4. Database
if [ "$1" = "--recreate" ] && [ -f "$BANCO" ]; then
  echo "DROP DATABASE;" | sql_sysdba "127.0.0.1/3050:$BANCO"
fi
if [ ! -f "$BANCO" ]; then
  sql_sysdba <<EOF
SET SQL DIALECT 3;
CREATE DATABASE '127.0.0.1/3050:$BANCO' PAGE_SIZE 8192 DEFAULT CHARACTER SET UTF8;
INPUT '$PWD/db/rcms.sql';
COMMIT;
EOF
  echo "Banco criado: $BANCO"
fi

# 5. Legacy password of the user in acesso.ini
echo "CREATE OR ALTER USER $USUARIO PASSWORD '$SENHA' USING PLUGIN Legacy_UserManager; COMMIT;" \
  | sql_sysdba "127.0.0.1/3050:$BANCO"
echo "select count(*) from rdb\$relations;" \
  | isql-fb -q -b -user "$USUARIO" -password "$SENHA" "127.0.0.1/3050:$BANCO" >/dev/null
echo "Firebird pronto em 127.0.0.1:3050, banco $BANCO"
