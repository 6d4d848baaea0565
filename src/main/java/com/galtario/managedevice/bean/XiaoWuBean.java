/*
 * Holds one structured reply as a tree of plain mutable objects, built to be filled by Gson, which
 * matches JSON keys to field names. The outer object carries a message, a return code, a key
 * string and one DataBean, and DataBean in turn owns optional route, navigation, call,
 * place-search and music parts. Readers walk getData() down to the branch they need, and every
 * object-typed link on that path may be null when its key was missing. No method computes
 * anything: each getter returns the stored reference and each setter replaces it, so nested beans
 * and lists are shared rather than copied.
 */
package com.galtario.managedevice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level envelope of the reply. It has no constructor of its own, so Gson uses the implicit
 * no-argument one and field initializers run before any keys are applied. It overrides neither
 * equals nor hashCode, so two instances parsed from identical JSON still compare unequal.
 */
public class XiaoWuBean {

    /**
     * Null when the reply has no "msg" key; Gson leaves unmatched fields at their Java defaults
     * rather than failing.
     */
    private String msg;
    /**
     * Only path to the payload, and null when "data" is absent or JSON null, so a chain such as
     * getData().getCall() needs a null check on the first step.
     */
    private DataBean data;
    /**
     * The underscore spelling is what makes this field match the JSON key "data_key" under Gson's
     * default naming policy; renaming the field to camelCase would silently stop it from being
     * filled.
     */
    private String data_key;
    /**
     * A primitive int, so a missing "retcode" reads as 0 and cannot be told apart from a reply
     * that really sent 0.
     */
    private int retcode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the same DataBean instance that is stored, so changes a caller makes through it are
     * visible to every other holder of this envelope.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getData_key() {
        return data_key;
    }

    public void setData_key(String data_key) {
        this.data_key = data_key;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    /**
     * Payload body. Its three object-typed parts (direction, navigation, call) and two lists are
     * each independent and optional, and any of them stays null when its key is absent. Scalar
     * fields describe music search and sorting choices and keep Java defaults when missing.
     */
    public static class DataBean {

        /**
         * Holds route details under the key "direction"; it shares its exact field set with
         * navigation but is a separate type, so the two cannot be assigned to each other.
         */
        private DirectionBean direction;
        private NavigationBean navigation;
        private CallBean call;
        /**
         * Like every int in this class, defaults to 0 when absent; with default Gson settings a
         * JSON number with a fraction, such as 1.5, fails to parse into an int field instead of
         * being rounded.
         */
        private int music_priority_type;
        /**
         * Kept as raw text; nothing here checks or converts its value, so any string the reply
         * sends is stored as is.
         */
        private String list_renew_type;
        private String search_result_type;
        private String songrank;
        private String target_singer;
        private String target_title;
        /**
         * Numeric counterpart to the string fields around it; a quoted number such as "3" is still
         * accepted by Gson's default int adapter, while non-numeric text throws during parsing.
         */
        private int category_type;
        private String music_sort;
        /**
         * The only camelCase key in this class, so the JSON must use exactly "searchPoi"; a
         * snake_case "search_poi" would be ignored and leave the list null.
         */
        private List<SearchPoiBean> searchPoi;
        /**
         * Null when the key is missing but an empty list when the reply sends [], so callers must
         * treat both cases before iterating.
         */
        private List<MusicForBothEmptyBean> music_for_both_empty;
        /**
         * Declared after the lists but mapped purely by name, so its position in the class has no
         * effect on parsing.
         */
        private int music_source;
        private String album;

        public int getMusic_source() {
            return music_source;
        }

        public void setMusic_source(int music_source) {
            this.music_source = music_source;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getList_renew_type() {
            return list_renew_type;
        }

        public void setList_renew_type(String list_renew_type) {
            this.list_renew_type = list_renew_type;
        }

        public String getSearch_result_type() {
            return search_result_type;
        }

        public void setSearch_result_type(String search_result_type) {
            this.search_result_type = search_result_type;
        }

        public String getTarget_singer() {
            return target_singer;
        }

        public void setTarget_singer(String target_singer) {
            this.target_singer = target_singer;
        }

        public String getTarget_title() {
            return target_title;
        }

        public void setTarget_title(String target_title) {
            this.target_title = target_title;
        }

        public int getCategory_type() {
            return category_type;
        }

        public void setCategory_type(int category_type) {
            this.category_type = category_type;
        }

        public int getMusic_priority_type() {
            return music_priority_type;
        }

        public void setMusic_priority_type(int music_priority_type) {
            this.music_priority_type = music_priority_type;
        }

        public String getSongrank() {
            return songrank;
        }

        public void setSongrank(String songrank) {
            this.songrank = songrank;
        }

        public String getMusic_sort() {
            return music_sort;
        }

        public void setMusic_sort(String music_sort) {
            this.music_sort = music_sort;
        }

        public DirectionBean getDirection() {
            return direction;
        }

        public void setDirection(DirectionBean direction) {
            this.direction = direction;
        }

        public NavigationBean getNavigation() {
            return navigation;
        }

        public void setNavigation(NavigationBean navigation) {
            this.navigation = navigation;
        }

        public CallBean getCall() {
            return call;
        }

        public void setCall(CallBean call) {
            this.call = call;
        }

        /**
         * Hands out the live list; adding or removing entries through it changes the list held by
         * this DataBean.
         */
        public List<SearchPoiBean> getSearchPoi() {
            return searchPoi;
        }

        /**
         * Stores the caller's list reference directly, so later changes to that list by the caller
         * also show up here.
         */
        public void setSearchPoi(List<SearchPoiBean> searchPoi) {
            this.searchPoi = searchPoi;
        }

        public List<MusicForBothEmptyBean> getMusic_for_both_empty() {
            return music_for_both_empty;
        }

        public void setMusic_for_both_empty(List<MusicForBothEmptyBean> music_for_both_empty) {
            this.music_for_both_empty = music_for_both_empty;
        }

        /**
         * Route description with origin, destination, strategy and estimate fields. String fields
         * keep whatever text the reply sends, including coordinate or distance text, with no
         * parsing into numbers.
         */
        public static class DirectionBean {

            /**
             * Typed as Object, so Gson with default settings fills it with whatever JSON shape
             * arrives: a String, a Double for any number, a Boolean, a List for an array or a Map
             * for an object. Readers must check the runtime type before casting; the same applies
             * to avoidroad, number and truck_strategy below.
             */
            private Object province;
            /**
             * A String rather than a number, so "1200" and "1.2km" are both accepted unchanged and
             * any arithmetic needs explicit parsing by the caller.
             */
            private String distance;
            private String driving_strategy;
            private String destination_gps;
            private String strategy_str;
            private Object avoidroad;
            private String origin_gps;
            private String origin_name;
            /**
             * Being Object, a JSON 5 arrives as the Double 5.0 under default Gson settings, so
             * casting it straight to Integer throws ClassCastException.
             */
            private Object number;
            private String destination_city;
            private Object truck_strategy;
            private String direction_type;
            private String origin_city;
            /**
             * Primitive flag-like int: 0 both when absent and when sent as 0.
             */
            private int open_navigation;
            private String duration;
            private String destination_name;
            private String bus_strategy;
            /**
             * Also a primitive int defaulting to 0; a JSON null here leaves the field at 0 rather
             * than failing.
             */
            private int programme;

            public Object getProvince() {
                return province;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDriving_strategy() {
                return driving_strategy;
            }

            public void setDriving_strategy(String driving_strategy) {
                this.driving_strategy = driving_strategy;
            }

            public String getDestination_gps() {
                return destination_gps;
            }

            public void setDestination_gps(String destination_gps) {
                this.destination_gps = destination_gps;
            }

            public String getStrategy_str() {
                return strategy_str;
            }

            public void setStrategy_str(String strategy_str) {
                this.strategy_str = strategy_str;
            }

            public Object getAvoidroad() {
                return avoidroad;
            }

            public void setAvoidroad(Object avoidroad) {
                this.avoidroad = avoidroad;
            }

            public String getOrigin_gps() {
                return origin_gps;
            }

            public void setOrigin_gps(String origin_gps) {
                this.origin_gps = origin_gps;
            }

            public String getOrigin_name() {
                return origin_name;
            }

            public void setOrigin_name(String origin_name) {
                this.origin_name = origin_name;
            }

            public Object getNumber() {
                return number;
            }

            public void setNumber(Object number) {
                this.number = number;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public void setDestination_city(String destination_city) {
                this.destination_city = destination_city;
            }

            public Object getTruck_strategy() {
                return truck_strategy;
            }

            public void setTruck_strategy(Object truck_strategy) {
                this.truck_strategy = truck_strategy;
            }

            public String getDirection_type() {
                return direction_type;
            }

            public void setDirection_type(String direction_type) {
                this.direction_type = direction_type;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public void setOrigin_city(String origin_city) {
                this.origin_city = origin_city;
            }

            public int getOpen_navigation() {
                return open_navigation;
            }

            public void setOpen_navigation(int open_navigation) {
                this.open_navigation = open_navigation;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getDestination_name() {
                return destination_name;
            }

            public void setDestination_name(String destination_name) {
                this.destination_name = destination_name;
            }

            public String getBus_strategy() {
                return bus_strategy;
            }

            public void setBus_strategy(String bus_strategy) {
                this.bus_strategy = bus_strategy;
            }

            public int getProgramme() {
                return programme;
            }

            public void setProgramme(int programme) {
                this.programme = programme;
            }
        }

        /**
         * Field-for-field the same names and types as DirectionBean, but declared in a different
         * order and as its own class. An edit to one does not carry over to the other, and a reply
         * may fill either, both or neither, since they come from the separate keys "direction" and
         * "navigation".
         */
        public static class NavigationBean {

            private String origin_city;
            private String origin_gps;
            private String origin_name;
            private String destination_city;
            private String destination_gps;
            private String destination_name;
            /**
             * Same runtime-type rule as DirectionBean's Object fields: the value's class depends
             * on the JSON shape, so check it with instanceof before use.
             */
            private Object province;
            private String driving_strategy;
            private String distance;
            private String duration;
            private String strategy_str;
            private Object avoidroad;
            /**
             * Defaults to 0 when the key is missing, matching the same field in DirectionBean.
             */
            private int programme;
            private Object number;
            private int open_navigation;
            private Object truck_strategy;
            private String direction_type;
            private String bus_strategy;

            public String getOrigin_city() {
                return origin_city;
            }

            public void setOrigin_city(String origin_city) {
                this.origin_city = origin_city;
            }

            public String getOrigin_gps() {
                return origin_gps;
            }

            public void setOrigin_gps(String origin_gps) {
                this.origin_gps = origin_gps;
            }

            public String getOrigin_name() {
                return origin_name;
            }

            public void setOrigin_name(String origin_name) {
                this.origin_name = origin_name;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public void setDestination_city(String destination_city) {
                this.destination_city = destination_city;
            }

            public String getDestination_gps() {
                return destination_gps;
            }

            public void setDestination_gps(String destination_gps) {
                this.destination_gps = destination_gps;
            }

            public String getDestination_name() {
                return destination_name;
            }

            public void setDestination_name(String destination_name) {
                this.destination_name = destination_name;
            }

            public Object getProvince() {
                return province;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public String getDriving_strategy() {
                return driving_strategy;
            }

            public void setDriving_strategy(String driving_strategy) {
                this.driving_strategy = driving_strategy;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getStrategy_str() {
                return strategy_str;
            }

            public void setStrategy_str(String strategy_str) {
                this.strategy_str = strategy_str;
            }

            public Object getAvoidroad() {
                return avoidroad;
            }

            public void setAvoidroad(Object avoidroad) {
                this.avoidroad = avoidroad;
            }

            public int getProgramme() {
                return programme;
            }

            public void setProgramme(int programme) {
                this.programme = programme;
            }

            public Object getNumber() {
                return number;
            }

            public void setNumber(Object number) {
                this.number = number;
            }

            public int getOpen_navigation() {
                return open_navigation;
            }

            public void setOpen_navigation(int open_navigation) {
                this.open_navigation = open_navigation;
            }

            public Object getTruck_strategy() {
                return truck_strategy;
            }

            public void setTruck_strategy(Object truck_strategy) {
                this.truck_strategy = truck_strategy;
            }

            public String getDirection_type() {
                return direction_type;
            }

            public void setDirection_type(String direction_type) {
                this.direction_type = direction_type;
            }

            public String getBus_strategy() {
                return bus_strategy;
            }

            public void setBus_strategy(String bus_strategy) {
                this.bus_strategy = bus_strategy;
            }
        }

        /**
         * Call-dialogue state. It mixes intent flags (wantCall, wantQuery, wantCancel,
         * confirmCall, handsFree) with text fields and two condition sub-objects; every boolean
         * reads false when its key is absent.
         */
        public static class CallBean {

            /**
             * Null unless the reply includes "targetCondition", so reading its numIndex or
             * phoneNum needs a null check first.
             */
            private TargetConditionBean targetCondition;
            /**
             * Free text stored unchanged; nothing in this class restricts which stage values are
             * allowed.
             */
            private String currentStage;
            private String chatKey;
            /**
             * A primitive boolean, so a missing key and an explicit false look the same to
             * readers; a JSON string "true" is still accepted by Gson's default boolean adapter.
             */
            private boolean wantCall;
            private boolean wantQuery;
            private boolean confirmCall;
            private boolean handsFree;
            private String contacts;

            /**
             * Bean-style "is" accessor for a boolean; Gson ignores accessors and reads the field
             * confirmCall directly.
             */
            public boolean isConfirmCall() {
                return confirmCall;
            }

            public void setConfirmCall(boolean confirmCall) {
                this.confirmCall = confirmCall;
            }

            public TargetConditionBean getTargetCondition() {
                return targetCondition;
            }

            public void setTargetCondition(TargetConditionBean targetCondition) {
                this.targetCondition = targetCondition;
            }

            public String getCurrentStage() {
                return currentStage;
            }

            public void setCurrentStage(String currentStage) {
                this.currentStage = currentStage;
            }



            public boolean isHandsFree() {
                return handsFree;
            }

            public void setHandsFree(boolean handsFree) {
                this.handsFree = handsFree;
            }

            public boolean isWantCall() {
                return wantCall;
            }

            public void setWantCall(boolean wantCall) {
                this.wantCall = wantCall;
            }

            public boolean isWantQuery() {
                return wantQuery;
            }

            public void setWantQuery(boolean wantQuery) {
                this.wantQuery = wantQuery;
            }

            public String getChatKey() {
                return chatKey;
            }

            public void setChatKey(String chatKey) {
                this.chatKey = chatKey;
            }

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            /**
             * Reads queryTime, which is declared further down; Java fields are visible anywhere in
             * the class, and Gson maps them by name regardless of position.
             */
            public int getQueryTime() {
                return queryTime;
            }

            public void setQueryTime(int queryTime) {
                this.queryTime = queryTime;
            }

            public boolean isWantCancel() {
                return wantCancel;
            }

            public void setWantCancel(boolean wantCancel) {
                this.wantCancel = wantCancel;
            }

            public String getQueryTimeString() {
                return queryTimeString;
            }

            public void setQueryTimeString(String queryTimeString) {
                this.queryTimeString = queryTimeString;
            }

            /**
             * These three fields sit below their accessors but take part in parsing the same way
             * as the fields declared at the top. The double space after private has no effect.
             */
            private  int queryTime;
            /**
             * Like the other booleans in CallBean, false when "wantCancel" is absent.
             */
            private boolean wantCancel;
            /**
             * Text form kept alongside the int queryTime; the two are filled separately from their
             * own keys, and nothing here keeps them consistent with each other.
             */
            private String queryTimeString;

            /**
             * Null unless the reply carried an "ownCondition" object.
             */
            public OwnConditionBean getOwnCondition() {
                return ownCondition;
            }

            public void setOwnCondition(OwnConditionBean ownCondition) {
                this.ownCondition = ownCondition;
            }

            private  OwnConditionBean ownCondition;

            /**
             * Single-flag holder; allOk defaults to false, so an empty JSON object {} yields an
             * instance whose flag is false.
             */
            public static class OwnConditionBean{
                public boolean isAllOk() {
                    return allOk;
                }

                public void setAllOk(boolean allOk) {
                    this.allOk = allOk;
                }

                private  boolean allOk;
            }
            /**
             * Describes the target of a call. It keeps its own allOk, separate from
             * OwnConditionBean's, so the two flags are read and set independently.
             */
            public static class TargetConditionBean {

                /**
                 * Starts at -1 instead of the int default 0. Because Gson builds the object
                 * through the implicit no-argument constructor, the initializer runs and the field
                 * stays -1 when "numIndex" is absent, so -1 can be distinguished from a real value
                 * of 0. Gson skips a JSON null for a primitive, which also leaves -1.
                 */
                private int numIndex = -1;
                private boolean allOk;
                /**
                 * Null when absent; stored as text, so leading zeros or symbols in the value are
                 * kept exactly as sent.
                 */
                private String phoneNum;

                public int getNumIndex() {
                    return numIndex;
                }

                /**
                 * Accepts any int, including negatives other than -1; nothing here checks the
                 * range.
                 */
                public void setNumIndex(int numIndex) {
                    this.numIndex = numIndex;
                }

                public String getPhoneNum() {
                    return phoneNum;
                }

                public void setPhoneNum(String phoneNum) {
                    this.phoneNum = phoneNum;
                }

                public boolean isAllOk() {
                    return allOk;
                }

                public void setAllOk(boolean allOk) {
                    this.allOk = allOk;
                }
            }
        }

        /**
         * One place-search result. Most location and address parts are strings, while several
         * loosely typed values are held as Object, and nested business details sit in biz_ext.
         */
        public static class SearchPoiBean {

            /**
             * Null when the result has no "biz_ext" object, so rating or cost lookups need a null
             * check.
             */
            private BizExtBean biz_ext;
            private String name;
            private String type;
            private Object businessarea;
            /**
             * Pins the JSON key to "direction" while the Java field is named directionX, so
             * renaming the field or its accessors leaves parsing unaffected; removing the
             * annotation would make Gson look for a "directionX" key instead.
             */
            @SerializedName("direction")
            private Object directionX;
            private Object poiweight;
            private Object biz_type;
            private String adname;
            private String pname;
            /**
             * Held as one string; any coordinates inside it are not split or parsed into numbers.
             */
            private String location;
            private String address;
            private String cityname;
            private String shopinfo;
            /**
             * Object because its shape may vary: with default Gson settings a string stays a
             * String, an array becomes a List, and a number becomes a Double.
             */
            private Object tel;
            private String typecode;
            /**
             * Text, not a number, so comparing or sorting results by it needs explicit parsing.
             */
            private String distance;

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            /**
             * Declared between accessors, but mapped by name like every other field; absent ids
             * stay null.
             */
            private String id;

            /**
             * Returns the value read from the JSON key "direction", not from a key named after
             * this accessor.
             */
            public Object getDirectionX() {
                return directionX;
            }

            public void setDirectionX(Object directionX) {
                this.directionX = directionX;
            }

            public Object getTel() {
                return tel;
            }

            public void setTel(Object tel) {
                this.tel = tel;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTypecode() {
                return typecode;
            }

            public void setTypecode(String typecode) {
                this.typecode = typecode;
            }

            public String getShopinfo() {
                return shopinfo;
            }

            public void setShopinfo(String shopinfo) {
                this.shopinfo = shopinfo;
            }

            public String getAdname() {
                return adname;
            }

            public void setAdname(String adname) {
                this.adname = adname;
            }

            public String getCityname() {
                return cityname;
            }

            public void setCityname(String cityname) {
                this.cityname = cityname;
            }

            public Object getPoiweight() {
                return poiweight;
            }

            public void setPoiweight(Object poiweight) {
                this.poiweight = poiweight;
            }

            public Object getBiz_type() {
                return biz_type;
            }

            public void setBiz_type(Object biz_type) {
                this.biz_type = biz_type;
            }

            public String getPname() {
                return pname;
            }

            public void setPname(String pname) {
                this.pname = pname;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public BizExtBean getBiz_ext() {
                return biz_ext;
            }

            public void setBiz_ext(BizExtBean biz_ext) {
                this.biz_ext = biz_ext;
            }

            public Object getBusinessarea() {
                return businessarea;
            }

            public void setBusinessarea(Object businessarea) {
                this.businessarea = businessarea;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Nested business details for a place. Only rating is typed as String; cost and
             * meal_ordering are Object, so their runtime type depends on the JSON shape.
             */
            public static class BizExtBean {

                private String rating;
                /**
                 * Under default Gson settings a numeric cost arrives as a Double, a quoted one as
                 * a String, and an empty array as a List, so callers must check before casting.
                 */
                private Object cost;
                private Object meal_ordering;

                public String getRating() {
                    return rating;
                }

                public void setRating(String rating) {
                    this.rating = rating;
                }

                public Object getCost() {
                    return cost;
                }

                public void setCost(Object cost) {
                    this.cost = cost;
                }

                public Object getMeal_ordering() {
                    return meal_ordering;
                }

                public void setMeal_ordering(Object meal_ordering) {
                    this.meal_ordering = meal_ordering;
                }
            }
        }

        /**
         * One music entry in the music_for_both_empty list. It holds ids, pricing and section
         * counts as ints, text descriptors as strings, and a list of singer entries.
         */
        public static class MusicForBothEmptyBean {

            private String resourceKey;
            private String localId;
            private String title;
            /**
             * int, so a missing price reads as 0, the same as an explicit zero.
             */
            private int price;
            private String albumName;
            /**
             * Paired with freeSection below; both default to 0 independently, and nothing here
             * keeps freeSection at or below allSections.
             */
            private int allSections;
            private int payType;
            private int freeSection;
            private String source;
            /**
             * Kept as text even though it may hold a number; no conversion is done.
             */
            private String rate;
            private int payStatus;
            private String imageUrl;
            /**
             * Each element is parsed using SearchPoiBean's field set, so only keys that match its
             * field names (plus the pinned "direction" key) are kept and any others are dropped
             * silently.
             */
            private List<SearchPoiBean> singerInfos;

            public String getResourceKey() {
                return resourceKey;
            }

            public void setResourceKey(String resourceKey) {
                this.resourceKey = resourceKey;
            }

            public String getLocalId() {
                return localId;
            }

            public void setLocalId(String localId) {
                this.localId = localId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getAlbumName() {
                return albumName;
            }

            public void setAlbumName(String albumName) {
                this.albumName = albumName;
            }

            public int getAllSections() {
                return allSections;
            }

            public void setAllSections(int allSections) {
                this.allSections = allSections;
            }

            public int getPayType() {
                return payType;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public int getFreeSection() {
                return freeSection;
            }

            public void setFreeSection(int freeSection) {
                this.freeSection = freeSection;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getRate() {
                return rate;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public int getPayStatus() {
                return payStatus;
            }

            public void setPayStatus(int payStatus) {
                this.payStatus = payStatus;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            /**
             * Returns the live list, which is null when the key was absent.
             */
            public List<SearchPoiBean> getSingerInfos() {
                return singerInfos;
            }

            public void setSingerInfos(List<SearchPoiBean> singerInfos) {
                this.singerInfos = singerInfos;
            }


        }
    }

}
