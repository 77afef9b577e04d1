{
 "status": 200,
 "results": {
  "data": {
   "short_desc": "Our other apps.",
   "desc": "Our other apps: more tips, live scores and statistics, all free.",
   "items": [
    {
     "title": "Live Scores",
     "dev": "Sample+Developer",
     "img": "http://apps-service.example/img/app_1.png",
     "pack": "com.sampleapp.scores",
     "tx_size_sp": 18,
     "font": "Adelle Sans W04 Bold.ttf",
     "bg": "#0D47A1",
     "bg_txt": "#FFFFFF",
     "show_dev": 0,
     "letter_spacing": 0.05,
     "bgs_get": "#1565C0,#FFEB3B,#000000"
    },
    {
     "title": "All our apps",
     "dev": "Sample+Developer",
     "img": null,
     "pack": "com.sampleapp.other",
     "tx_size_sp": 16,
     "font": "Adelle Sans W01 Thin.ttf",
     "bg": "#1B5E20",
     "bg_txt": "#FFFFFF",
     "show_dev": 1,
     "letter_spacing": 0.1,
     "bgs_get": "#2E7D32,#FFFFFF,#1B5E20"
    }
   ]
  }
 }
}
