#!/usr/bin/env python3
"""Stand-in for Maya's command port (in Maya: commandPort -n ":7001" -stp "mel";).

Listens on 127.0.0.1:PORT and appends every command it receives, as received, to LOGFILE.
PORT 0 takes a free port. The port in use is printed as the first line of stdout.
Usage: maya_command_port.py PORT LOGFILE
"""
import socketserver
import sys
import threading

lock = threading.Lock()


class Handler(socketserver.BaseRequestHandler):
    def handle(self):
        while True:
            data = self.request.recv(65536)
            if not data:
                return
            with lock, open(sys.argv[2], "ab") as log:
                log.write(data)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


if __name__ == "__main__":
    server = Server(("127.0.0.1", int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
