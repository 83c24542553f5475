# Stand-in for the app's own server and for the support chat bot, for local tests.
# It keeps one account's state in a JSON data file (stubs/account.json by default),
# reads it at every request, writes it back after each change, and computes every
# answer from that state and the request. Standard library only; binds 127.0.0.1.
#   python3 stubs/server.py [--port 8765] [--data stubs/account.json]
import argparse
import json
import os
import re
import tempfile
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "account.json")
LOCK = threading.Lock()
DETAIL_FIELDS = ("paytm", "phonepe", "gpay", "account_holder", "account_number", "ifsc", "upi",
                 "name", "email", "bank_name", "address", "city", "pincode", "dob", "photo")


def load():
    with open(DATA, encoding="utf-8") as f:
        return json.load(f)


def save(acc):
    fd, tmp = tempfile.mkstemp(dir=os.path.dirname(DATA) or ".", suffix=".tmp")
    with os.fdopen(fd, "w", encoding="utf-8") as f:
        json.dump(acc, f, indent=1, ensure_ascii=False)
    os.replace(tmp, DATA)


def newest_first(entries):
    # Later entries first; among equal dates the one recorded last comes first.
    return sorted(reversed(entries), key=lambda e: e.get("date", ""), reverse=True)


def dashboard(acc, body):
    reply = {"status": True}
    reply.update(acc["profile"])
    reply["wallet"] = reply["wbalance"] = str(acc["balance"])
    for key in ("game", "game2", "game3", "payment"):
        reply[key] = acc[key]
    reply["data"] = [acc["limits"]]
    return reply


def update(acc, body):
    given = {k: str(body[k]) for k in DETAIL_FIELDS if body.get(k) not in (None, "")}
    if not given:
        return {"status": False, "message": "Nothing to update"}
    acc.setdefault("details", {}).update(given)
    save(acc)
    return {"status": True, "message": "Details updated"}


def withdraw(acc, body):
    amount = str(body.get("amount") or "").strip()
    if not re.fullmatch(r"[0-9]+", amount) or int(amount) <= 0:
        return {"status": False, "message": "Invalid amount"}
    amount = int(amount)
    if amount > acc["balance"]:
        return {"status": False, "message": "Insufficient balance"}
    acc["balance"] -= amount
    acc["history"].append({"amount": str(amount), "type": "withdraw", "mode": body.get("mode") or "",
                           "date": datetime.now().strftime("%Y-%m-%d %H:%M")})
    save(acc)
    return {"status": True, "message": "Withdraw request of %d submitted" % amount}


def withdraw_history(acc, body):
    kind = body.get("type") or "withdraw"
    return {"status": True, "data": newest_first([e for e in acc["history"] if e.get("type") == kind])}


def wallet_history(acc, body):
    return {"status": True, "data": newest_first(acc["history"])}


def payment_settings(acc, query):
    s = acc["settings"]
    return {"success": True, "easyUpi": bool(s.get("easyUpi")), "gateway": bool(s.get("gateway"))}


def bot(acc, query):
    if "msg" not in query:
        return 400, {"status": False, "message": "Missing msg"}
    msg = query["msg"][0].strip()
    values = dict(acc["limits"], balance=acc["balance"])
    for word, answer in acc.get("bot", {}).items():
        if word.lower() in msg.lower():
            return 200, {"cnt": answer.format(**values)}
    if not msg:
        return 200, {"cnt": "Hello! Please type your question."}
    return 200, {"cnt": 'Thank you for asking "%s". Our support team will reply soon.' % msg}


POSTS = {"/dashboard": dashboard, "/update": update, "/withdraw": withdraw,
         "/withdraw_history": withdraw_history, "/wallet_history": wallet_history}


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, obj):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def not_found(self):
        self.reply(404, {"status": False, "message": "Not found"})

    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query, keep_blank_values=True)
        with LOCK:
            if url.path == "/payment_settings":
                return self.reply(200, payment_settings(load(), query))
            if url.path == "/get":
                return self.reply(*bot(load(), query))
        self.not_found()

    def do_POST(self):
        handler = POSTS.get(urlsplit(self.path).path)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if handler is None:
            return self.not_found()
        try:
            body = json.loads(raw.decode("utf-8"))
            if not isinstance(body, dict):
                raise ValueError("not an object")
        except ValueError:
            return self.reply(400, {"status": False, "message": "Body is not JSON"})
        with LOCK:
            self.reply(200, handler(load(), body))

    def log_message(self, fmt, *args):
        pass  # quiet


def main():
    global DATA
    p = argparse.ArgumentParser(description="Stand-in server for the app and its chat bot")
    p.add_argument("--port", type=int, default=8765)
    p.add_argument("--data", default=DATA)
    args = p.parse_args()
    DATA = os.path.abspath(args.data)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("stub server listening on http://127.0.0.1:%d/ (data: %s)" % (args.port, DATA), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
