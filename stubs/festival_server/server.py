#!/usr/bin/env python3
"""Stand-in for the festival's web services (https://203.0.113.10/WS/<name>), which can't be had here.

A small HTTP server on a loopback port that answers the services the app calls from data.json, in
the envelope the app parses: {"settings": {"success": "1"|"0", "message": ...}, "data": [...]}.
Counts count, registration stores the device, the itinerary is kept per device, in memory.
Each request is logged to stderr, and each service call with its parameters ("festival-server: NAME {json}").
Start: python3 stubs/festival_server/server.py [--port 8089]   (--port 0 picks a free port)
It prints "listening on http://127.0.0.1:PORT/" once it serves.
"""
import argparse, json, math, os, struct, sys, threading, zlib
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
lock = threading.Lock()
screen_counts, download_counts, devices, itineraries = {}, {}, {}, {}


def ok(data, message="Success"):
    return {"settings": {"success": "1", "message": message}, "data": data}


def fail(message):
    return {"settings": {"success": "0", "message": message}, "data": []}


def need(params, *names):
    missing = [n for n in names if not str(params.get(n, "")).strip()]
    return fail("Missing parameter: " + ", ".join(missing)) if missing else None


def by_language(rows, params):
    lang = params["language"].strip().lower()
    return [r for r in rows if r["language"].lower() == lang]


def event_row(event, device):
    row = dict(event)
    row["is_added_to_itinerary"] = "1" if event["event_master_id"] in itineraries.get(device, []) else "0"
    return row


def distance_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
    return 6371 * 2 * math.asin(math.sqrt(a))


def answer(name, p):
    if name == "add_or_update_screen_count":
        return need(p, "type", "analytic") or count(screen_counts, (p["type"], p["analytic"]),
                                                    {"type": p["type"], "analytic": p["analytic"]})
    if name == "update_downloads_count":
        return need(p, "type") or count(download_counts, p["type"], {"type": p["type"]})
    if name == "user_device_registration":
        err = need(p, "device_unique_id", "device_type")
        if err:
            return err
        new = p["device_unique_id"] not in devices
        devices[p["device_unique_id"]] = {k: p.get(k, "") for k in ("device_unique_id", "device_token", "device_type")}
        return ok([devices[p["device_unique_id"]]], "Device registered." if new else "Device updated.")
    if name == "links":
        return ok(DATA["links"])
    if name == "maps":
        return ok([{k: m[k] for k in ("map_id", "map_name")} for m in DATA["maps"]])
    if name == "map_details":
        return need(p, "map_id") or found([m for m in DATA["maps"] if m["map_id"] == p["map_id"]], "No map found.")
    if name == "alert_list":
        rows = sorted(DATA["alerts"], key=lambda a: a["notification_datetime"], reverse=True)
        return ok(rows) if rows else fail("No alerts yet.")
    if name == "event_details":
        err = need(p, "event_id")
        if err:
            return err
        rows = [event_row(e, p.get("user_device_id", "")) for e in DATA["events"] if e["event_master_id"] == p["event_id"]]
        return found(rows, "No event found.")
    if name in ("add_event_to_itenery", "remove_event_from_itenery"):
        err = need(p, "event_id", "user_device_id")
        if err:
            return err
        if not any(e["event_master_id"] == p["event_id"] for e in DATA["events"]):
            return fail("No event found.")
        mine = itineraries.setdefault(p["user_device_id"], [])
        if name.startswith("add"):
            if p["event_id"] in mine:
                return fail("This event is already in your itinerary.")
            mine.append(p["event_id"])
            return ok([], "Event added to your itinerary.")
        if p["event_id"] not in mine:
            return fail("This event is not in your itinerary.")
        mine.remove(p["event_id"])
        return ok([], "Event removed from your itinerary.")
    if name == "my_event_itenerary_list":
        err = need(p, "user_device_id")
        if err:
            return err
        mine = itineraries.get(p["user_device_id"], [])
        rows = [event_row(e, p["user_device_id"]) for e in DATA["events"] if e["event_master_id"] in mine]
        return ok(rows) if rows else fail("No events in your itinerary yet.")
    if name == "static_pages":
        return need(p, "page_code") or found([s for s in DATA["static_pages"] if s["page_code"] == p["page_code"]], "No page found.")
    if name == "language_list":
        return ok(DATA["languages"])
    if name in ("guide_screen_two", "guide_screen_three", "guide_screen_four"):
        return need(p, "language") or found(by_language(DATA[name], p), "No guide text for this language.")
    if name == "guided_tour_list":
        err = need(p, "latitude", "longitude", "language")
        if err:
            return err
        try:
            lat, lon = float(p["latitude"]), float(p["longitude"])
        except ValueError:
            return fail("Latitude and longitude must be numbers.")
        rows = []
        for loc in by_language(DATA["tour_locations"], p):
            row = {k: v for k, v in loc.items() if k != "tour_images"}
            row["distance"] = "%.2f km" % distance_km(lat, lon, float(loc["latitude"]), float(loc["longitude"]))
            rows.append(row)
        rows.sort(key=lambda r: float(r["distance"].split()[0]))
        return ok(rows) if rows else fail("No tour locations for this language.")
    if name == "guided_tour_details":
        err = need(p, "guided_tour_location_id", "language")
        if err:
            return err
        return found([l for l in by_language(DATA["tour_locations"], p)
                      if l["guid_tour_locations_id"] == p["guided_tour_location_id"]], "No tour location found.")
    return None


def count(table, key, row):
    table[key] = table.get(key, 0) + 1
    return ok([dict(row, count=str(table[key]))], "Count updated.")


def found(rows, message):
    return ok(rows) if rows else fail(message)


def png(name):
    """A small solid image whose colour comes from its name: photos and maps have no real art here."""
    h = zlib.crc32(name.encode())
    rgb = bytes([(h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF])
    raw = b"".join(b"\x00" + rgb * 64 for _ in range(48))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 64, 48, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def with_base(value, base):
    if isinstance(value, str):
        return value.replace("{base}", base)
    if isinstance(value, list):
        return [with_base(v, base) for v in value]
    if isinstance(value, dict):
        return {k: with_base(v, base) for k, v in value.items()}
    return value


class Handler(BaseHTTPRequestHandler):
    def params(self):
        p = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        kind = self.headers.get("Content-Type", "")
        if "json" in kind and body:
            p.update({k: str(v) for k, v in json.loads(body).items()})
        elif "multipart" in kind:
            msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + kind.encode() + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                if part.get_param("name", header="content-disposition"):
                    p[part.get_param("name", header="content-disposition")] = part.get_content().strip()
        elif body:
            p.update({k: v[0] for k, v in parse_qs(body.decode(), keep_blank_values=True).items()})
        return p

    def send(self, code, kind, payload):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_POST(self):
        path = urlparse(self.path).path
        name = path.rsplit("/", 1)[-1] if path.startswith("/WS/") else ""
        p = self.params()
        sys.stderr.write("festival-server: %s %s\n" % (name, json.dumps(p, sort_keys=True)))
        with lock:
            result = answer(name, p)
        if result is None:
            return self.send(404, "application/json", json.dumps(fail("Unknown service: " + path)).encode())
        base = "http://%s:%d/" % self.server.server_address[:2]
        self.send(200, "application/json", json.dumps(with_base(result, base)).encode())

    def do_GET(self):
        path = urlparse(self.path).path
        if path.startswith("/images/"):
            return self.send(200, "image/png", png(path))
        if path.startswith("/pages/"):
            page = path[len("/pages/"):]
            return self.send(200, "text/html", ("<html><body><h1>%s</h1></body></html>" % page).encode())
        if path.startswith("/WS/"):
            return self.do_POST()
        self.send(404, "text/plain", b"not found")

    def log_message(self, fmt, *args):
        sys.stderr.write("festival-server: " + (fmt % args) + "\n")


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=8089)
    server = ThreadingHTTPServer(("127.0.0.1", ap.parse_args().port), Handler)
    print("listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
