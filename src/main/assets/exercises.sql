CREATE TABLE exercise (id INTEGER PRIMARY KEY, section TEXT, code TEXT, name TEXT, description TEXT, images TEXT);
CREATE TABLE reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, enabled INTEGER, repeat_text TEXT, repeat_days TEXT, sound_path TEXT, sound_name TEXT);
INSERT INTO exercise VALUES (1, 'Upper body', 'pushup', 'Push-ups', 'Hands under the shoulders, body straight.\nLower the chest to the floor and push back up.', 'images/pushup_1.png,images/pushup_2.png');
INSERT INTO exercise VALUES (2, 'Upper body', 'plank', 'Plank', 'Rest on the forearms and toes and hold the body straight.', 'images/plank_1.png,images/plank_2.png');
INSERT INTO exercise VALUES (3, 'Lower body', 'squat', 'Squats', 'Feet apart, lower the hips until the thighs are level, then stand up.', 'images/squat_1.png,images/squat_2.png');
INSERT INTO exercise VALUES (4, 'Lower body', 'lunge', 'Lunges', '', 'images/lunge_1.png,images/lunge_2.png');
