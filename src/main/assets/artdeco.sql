-- Source of artdeco.sqlite, the local database that LocalWS runs the events list's local web
-- services from (CommonUtils.isDbFileExists picks the first *.sqlite in the assets root; DBHelper
-- copies it into the app's database folder). Build it from this file, in src/main/assets:
--   rm -f artdeco.sqlite && python3 -c "import sqlite3; c = sqlite3.connect('artdeco.sqlite'); c.executescript(open('artdeco.sql').read()); c.close()"
--
-- A service is the sys_ws_master row whose vWSFunction is the name the screen calls
-- (get_event_list, fetch_all_event); iWSFlowId is its first step in sys_ws_flow. Each step has a
-- type (eFlowType), its settings (tSettingsJSON) and the next step for a true / false outcome.
-- fetch_all_event compares its input sorting_type in CONDITION steps and runs the query whose
-- ORDER BY fits, so the input never goes into SQL text.

CREATE TABLE sys_ws_master (
    iWSMasterId INTEGER PRIMARY KEY,
    vWSFunction TEXT NOT NULL UNIQUE,
    iWSFlowId INTEGER NOT NULL
);

CREATE TABLE sys_ws_flow (
    iWSFlowId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL REFERENCES sys_ws_master (iWSMasterId),
    eFlowType TEXT NOT NULL,
    vFlowLabel TEXT NOT NULL,
    tSettingsJSON TEXT,
    iChildTrueFlowId INTEGER,
    iChildFalseFlowId INTEGER
);

-- The inputs each service reads (lang_id comes with every call and is not used).
CREATE TABLE sys_ws_params (
    iWSParamId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL REFERENCES sys_ws_master (iWSMasterId),
    vParamName TEXT NOT NULL,
    vParamValues TEXT
);

-- The festival's events, as the festival server has them (its ticket sites and other details
-- come from the server's event_details).
CREATE TABLE event_master (
    event_master_id INTEGER PRIMARY KEY,
    event_header TEXT NOT NULL,
    category TEXT NOT NULL,
    event_date TEXT NOT NULL,
    event_time TEXT NOT NULL,
    venue TEXT NOT NULL,
    event_description TEXT NOT NULL,
    latitude TEXT NOT NULL,
    longitude TEXT NOT NULL,
    event_image TEXT NOT NULL
);

INSERT INTO event_master VALUES
(101, 'Gatsby Picnic', 'Outdoor', '2027-02-18', '11:00', 'Marine Parade Gardens',
 'Bring a rug and a hamper for a picnic in period dress by the sea.', '-39.4895', '176.9195',
 ''),
(102, 'Jazz at the Soundshell', 'Music', '2027-02-19', '19:30', 'Soundshell',
 'A swing band plays the hits of the twenties under the stars.', '-39.4920', '176.9210',
 ''),
(103, 'Vintage Car Parade', 'Outdoor', '2027-02-20', '10:00', 'Emerson Street',
 'More than a hundred cars of the era drive through the city centre.', '-39.4902', '176.9170',
 ''),
(104, 'Art Deco Architecture Walk', 'Tours', '2027-02-19', '09:30', 'Deco Centre',
 'A guide leads you past the finest facades rebuilt after the 1931 earthquake.', '-39.4890', '176.9160',
 ''),
(105, 'Charleston Dance Lessons', 'Music', '2027-02-21', '14:00', 'Municipal Theatre',
 'Learn the steps of the Charleston in an afternoon.', '-39.4930', '176.9140',
 '');

INSERT INTO sys_ws_master VALUES
(1, 'get_event_list', 1),
(2, 'fetch_all_event', 11);

INSERT INTO sys_ws_params VALUES
(1, 2, 'sorting_type', 'dateASC,dateDESC,AtoZ,ZtoA,category');

-- get_event_list: all events by date and time.
INSERT INTO sys_ws_flow VALUES
(1, 1, 'QUERY', 'event_list',
 '{"query":{"query_type":"SELECT"},"query_tables":{"table_name":"event_master","table_alias":"e"},"query_fields":{"order_field":[{"display_in_query":"e.event_date","value":"ASC"},{"display_in_query":"e.event_time","value":"ASC"}]}}',
 2, NULL),
(2, 1, 'CONDITION', 'has_events',
 '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"flow","value_1":"event_list","operator":"EQ","operand_2":"static","value_2":"1"}]}',
 3, 4),
(3, 1, 'FINISH', 'finish',
 '{"output_keys":["event_list"],"setting_fields":{"success":"1","message":"Success"}}',
 NULL, NULL),
(4, 1, 'FINISH', 'finish_no_events',
 '{"output_keys":["event_list"],"setting_fields":{"success":"0","message":"No events found."}}',
 NULL, NULL);

-- fetch_all_event: the same list in the order sorting_type names; dateASC also serves any other
-- value.
INSERT INTO sys_ws_flow VALUES
(11, 2, 'CONDITION', 'is_dateASC',
 '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"variable","value_1":"sorting_type","operator":"EQ","operand_2":"static","value_2":"dateASC"}]}',
 20, 12),
(12, 2, 'CONDITION', 'is_dateDESC',
 '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"variable","value_1":"sorting_type","operator":"EQ","operand_2":"static","value_2":"dateDESC"}]}',
 21, 13),
(13, 2, 'CONDITION', 'is_AtoZ',
 '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"variable","value_1":"sorting_type","operator":"EQ","operand_2":"static","value_2":"AtoZ"}]}',
 22, 14),
(14, 2, 'CONDITION', 'is_ZtoA',
 '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"variable","value_1":"sorting_type","operator":"EQ","operand_2":"static","value_2":"ZtoA"}]}',
 23, 15),
(15, 2, 'CONDITION', 'is_category',
 '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"variable","value_1":"sorting_type","operator":"EQ","operand_2":"static","value_2":"category"}]}',
 24, 20),
(20, 2, 'QUERY', 'event_list',
 '{"query":{"query_type":"SELECT"},"query_tables":{"table_name":"event_master","table_alias":"e"},"query_fields":{"order_field":[{"display_in_query":"e.event_date","value":"ASC"},{"display_in_query":"e.event_time","value":"ASC"}]}}',
 30, NULL),
(21, 2, 'QUERY', 'event_list',
 '{"query":{"query_type":"SELECT"},"query_tables":{"table_name":"event_master","table_alias":"e"},"query_fields":{"order_field":[{"display_in_query":"e.event_date","value":"DESC"},{"display_in_query":"e.event_time","value":"DESC"}]}}',
 30, NULL),
(22, 2, 'QUERY', 'event_list',
 '{"query":{"query_type":"SELECT"},"query_tables":{"table_name":"event_master","table_alias":"e"},"query_fields":{"order_field":[{"display_in_query":"e.event_header COLLATE NOCASE","value":"ASC"}]}}',
 30, NULL),
(23, 2, 'QUERY', 'event_list',
 '{"query":{"query_type":"SELECT"},"query_tables":{"table_name":"event_master","table_alias":"e"},"query_fields":{"order_field":[{"display_in_query":"e.event_header COLLATE NOCASE","value":"DESC"}]}}',
 30, NULL),
(24, 2, 'QUERY', 'event_list',
 '{"query":{"query_type":"SELECT"},"query_tables":{"table_name":"event_master","table_alias":"e"},"query_fields":{"order_field":[{"display_in_query":"e.category COLLATE NOCASE","value":"ASC"},{"display_in_query":"e.event_date","value":"ASC"},{"display_in_query":"e.event_time","value":"ASC"}]}}',
 30, NULL),
(30, 2, 'CONDITION', 'has_events',
 '{"type":{"satisfy":"all"},"conditions":[{"operand_1":"flow","value_1":"event_list","operator":"EQ","operand_2":"static","value_2":"1"}]}',
 31, 32),
(31, 2, 'FINISH', 'finish',
 '{"output_keys":["event_list"],"setting_fields":{"success":"1","message":"Success"}}',
 NULL, NULL),
(32, 2, 'FINISH', 'finish_no_events',
 '{"output_keys":["event_list"],"setting_fields":{"success":"0","message":"No events found."}}',
 NULL, NULL);
