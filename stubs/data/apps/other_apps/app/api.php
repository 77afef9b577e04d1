{
 "status": 200,
 "results": {
  "settings": {
   "video_ads_enabled": 1,
   "video_ads_time_stop": "23:59",
   "interstitial_ads_enabled": 1,
   "ads_interstitial_delta": 60,
   "current_apk_version": 1,
   "apk_version_delta_allowed": 2,
   "apk_version_notice_delta": 3
  },
  "banners": {
   "smart_banners": [
    {
     "id": 1,
     "img": "http://cdn.sampleapp.example/img/banner_1.png",
     "url": "https://www.sampleapp.example/promo/1",
     "ratio": 6.4,
     "margin": 4
    },
    {
     "id": 2,
     "img": "http://cdn.sampleapp.example/img/banner_2.png",
     "url": "https://www.sampleapp.example/promo/2",
     "ratio": 6.4,
     "margin": 4
    },
    {
     "id": 41,
     "img": "http://cdn.sampleapp.example/img/banner_41.png",
     "url": "https://www.sampleapp.example/promo/41",
     "ratio": 6.4,
     "margin": 4
    },
    {
     "id": 51,
     "img": "http://cdn.sampleapp.example/img/banner_51.png",
     "url": "https://www.sampleapp.example/promo/51",
     "ratio": 6.4,
     "margin": 4
    }
   ]
  },
  "games": [
   {
    "title": "Ajax - PSV",
    "time": "11-12-2026 20:00",
    "league": "Football - Eredivisie",
    "prediction": "GG",
    "odd": "1.45",
    "win": "1",
    "score": "2-2",
    "star": "3"
   },
   {
    "title": "Porto - Braga",
    "time": "11-12-2026 18:00",
    "league": "Football - Primeira Liga",
    "prediction": "1",
    "odd": "1.30 push",
    "win": "",
    "score": "1-1",
    "star": "3"
   }
  ],
  "games_1": [
   {
    "title": "Arsenal - Chelsea",
    "time": "12-12-2026 21:45",
    "league": "Football - Premier League",
    "prediction": "1X",
    "odd": "1.30",
    "win": "",
    "score": "?",
    "star": "3"
   },
   {
    "title": "Milan - Roma",
    "time": "12-12-2026 19:00",
    "league": "Football - Serie A",
    "prediction": "Over 1.5",
    "odd": "1.5",
    "win": "1",
    "score": "2-1 (1-0)",
    "star": "3"
   }
  ],
  "games_2": [
   {
    "title": "Arsenal - Chelsea",
    "time": "12-12-2026 21:45",
    "league": "Football - Premier League",
    "prediction": "1X",
    "odd": "1.30",
    "win": "",
    "score": "?",
    "star": "3"
   },
   {
    "title": "Milan - Roma",
    "time": "12-12-2026 19:00",
    "league": "Football - Serie A",
    "prediction": "Over 1.5",
    "odd": "1.5",
    "win": "1",
    "score": "2-1 (1-0)",
    "star": "3"
   }
  ],
  "games_3": [
   {
    "title": "Arsenal - Chelsea",
    "time": "12-12-2026 21:45",
    "league": "Football - Premier League",
    "prediction": "1X",
    "odd": "1.30",
    "win": "",
    "score": "?",
    "star": "3"
   },
   {
    "title": "Milan - Roma",
    "time": "12-12-2026 19:00",
    "league": "Football - Serie A",
    "prediction": "Over 1.5",
    "odd": "1.5",
    "win": "1",
    "score": "2-1 (1-0)",
    "star": "3"
   }
  ]
 }
}
