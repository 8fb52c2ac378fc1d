#!/bin/sh
# Unix launcher template. The installer writes a copy of it beside the launcher's properties
# file (__LAX_FILE__) and makes it executable. It runs lax.main.class with lax.class.path
# and lax.command.line.args on the VM that lax.nl.current.vm names, from lax.user.dir.
LAX_FILE="__LAX_FILE__"
VM_DIR="__VM_DIR__"

cd "`dirname "$0"`" || exit 1
LAX_DIR=`pwd`

# prop NAME: the value of NAME in the properties file.
prop() {
	sed -n "s/^$1=//p" "$LAX_FILE" | tail -n 1
}

# Relative class path entries are taken from the launcher's folder.
CLASS_PATH=`prop lax.class.path | tr ':' '\n' | while read ENTRY; do
	case "$ENTRY" in
		/*) printf '%s:' "$ENTRY" ;;
		?*) printf '%s:' "$LAX_DIR/$ENTRY" ;;
	esac
done`

VM=`prop lax.nl.current.vm`
if [ -n "$VM_DIR" ] && [ -x "$VM_DIR/bin/java" ]; then
	VM="$VM_DIR/bin/java"
fi
# A VM that is not an executable file here gives way to the java on the PATH.
if [ ! -f "$VM" ] || [ ! -x "$VM" ]; then
	VM=java
fi

MAIN_CLASS=`prop lax.main.class`
USER_DIR=`prop lax.user.dir`
ARGS=$(prop lax.command.line.args | sed 's/\$CMD_LINE_ARGUMENTS\$//')
STDOUT=`prop lax.stdout.redirect`
STDERR=`prop lax.stderr.redirect`

if [ -n "$USER_DIR" ]; then
	cd "$USER_DIR" || exit 1
fi
# Blank sends the output nowhere, "console" to this terminal, anything else to that file.
case "$STDOUT" in
	"") exec >/dev/null ;;
	console) ;;
	*) exec >>"$STDOUT" ;;
esac
case "$STDERR" in
	"") exec 2>/dev/null ;;
	console) ;;
	*) exec 2>>"$STDERR" ;;
esac

eval "exec \"\$VM\" -cp \"\$CLASS_PATH\" \"\$MAIN_CLASS\" $ARGS \"\$@\""
