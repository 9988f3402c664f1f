/*
 * Holds the MQTT connection settings carried in the response payload: broker URL, credentials, and
 * three topics (request, response, connect status), each with a name and a QoS level. Config has
 * only getters, so its values are read here and never changed. Topic also has setters, so a caller
 * can replace a name, for instance one still holding a placeholder, or change the QoS level.
 */
package com.beltador.niuess.util.deviceconnect.wifi.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply of /device/connect/info/{sn} and /device/connect/info/app: the MQTT broker and topics.
 */
public class DeviceConfigInfo extends BaseResponse<DeviceConfigInfo.Config> {

    /**
     * Payload type of the response; every getter returns null, or 0 for qos, when a field was
     * never set.
     */
    public static class Config {
        /**
         * Broker URL, e.g. "ssl://host:8883".
         */
        private String url;
        private String username;
        private String password;
        private Topic requestTopic;
        private Topic responseTopic;
        private Topic connectStatusTopic;

        public String getUrl() {
            return url;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public Topic getRequestTopic() {
            return requestTopic;
        }

        public Topic getResponseTopic() {
            return responseTopic;
        }

        public Topic getConnectStatusTopic() {
            return connectStatusTopic;
        }

        /**
         * A topic name may hold the placeholder {request_id}.
         */
        public static class Topic {
            private String name;
            /**
             * MQTT defines QoS levels 0, 1 and 2; an unset field reads as 0.
             */
            private int qos;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getQos() {
                return qos;
            }

            public void setQos(int qos) {
                this.qos = qos;
            }
        }
    }
}
