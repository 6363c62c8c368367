/*
 * Reaches the Android camera calls Camera.open(int), getNumberOfCameras, getCameraInfo and the
 * CameraInfo.facing field through reflection, so they are looked up only at run time. Lookup and
 * call failures are logged through Logger and reported as null, -1 or false rather than thrown. A
 * CameraInfo22 wraps a reflectively built Camera.CameraInfo, getCameraInfo fills it for one camera
 * index, and getDirectionOfCameraInfo reads its facing value. isFrontCameraEnable chains these
 * calls: it counts the cameras, fills the info for each index and compares the facing value with
 * FRONT_CAMERA.
 */
package jp.co.vellato.android.extension.hardware;

import android.hardware.Camera;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.co.vellato.android.extension.Logger;

public class CameraSupport22 {

    private static CameraSupport22 cSupport22;
    public static final int CAMERA_FRONT = 1;
    public static final int CAMERA_BACK = 0;
    /**
     * Not final, unlike the constants above; isFrontCameraEnable compares against this field, so
     * reassigning it changes which facing value counts as a front camera.
     */
    public static int FRONT_CAMERA = CAMERA_FRONT;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static CameraSupport22 getInstance() {
        if (cSupport22 == null) {
            cSupport22 = new CameraSupport22();
        }
        return cSupport22;

    }

    private CameraSupport22() {

    }


    public CameraInfo22 createCameraInfo22() {
        return new CameraInfo22();
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CameraSupport22 and is
     * obtained through createCameraInfo22.
     */
    public class CameraInfo22 {
        private Object obj;

        protected CameraInfo22() {
            obj = getCameraInfoInstance();
        }

        /**
         * The "$" form is the binary name of the nested CameraInfo class. On any of the caught
         * failures the error is logged and null is returned, so the wrapper holds null.
         */
        private Object getCameraInfoInstance() {
            Object obj = null;
            try {
                Class<?> cls = Class.forName("android.hardware.Camera$CameraInfo");

                obj = cls.newInstance();
            } catch (ClassNotFoundException e) {
                Logger.e(e.getMessage());
            } catch (IllegalAccessException e) {
                Logger.e(e.getMessage());
            } catch (java.lang.InstantiationException e) {
                Logger.e(e.getMessage());
            }
            return obj;
        }

        private Object getObj() {
            return obj;
        }
    }

    /**
     * Reads the public int field facing by reflection; the boxed Integer is unboxed into n, which
     * stays -1 if reading the value fails with one of the caught exceptions.
     */
    public int getDirectionOfCameraInfo(CameraInfo22 obj) {
       Class<?> c = obj.getObj().getClass();
       Field f = null;
       int n = -1;
       try {
           f = c.getField("facing");
       } catch (SecurityException e) {
           Logger.e(e.getMessage());
       } catch (NoSuchFieldException e) {
           Logger.e(e.getMessage());
       }
       try {
           n = (Integer) f.get(obj.getObj());
       } catch (IllegalArgumentException e) {
           Logger.e(e.getMessage());
       } catch (IllegalAccessException e) {
           Logger.e(e.getMessage());
       }

       return n;
    }


    /**
     * An exception thrown inside Camera.open arrives wrapped in InvocationTargetException, so its
     * cause's message is logged and null is returned; a failed lookup also returns null.
     */
    public synchronized Camera openWithCameraID(int id) {
        Camera ret = null;

        Method m = null;
        try {
            m = Camera.class.getMethod("open", int.class);
        } catch (SecurityException e) {
            Logger.e(e.getMessage());
            return null;
        } catch (NoSuchMethodException e) {
            Logger.e(e.getMessage());
            return null;
        }
        try {
            ret = (Camera) m.invoke(null, new Integer(id));
        } catch (IllegalArgumentException e) {
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(e.getCause().getMessage());
            ret = null;
        }
        return ret;
    }


    /**
     * Static method, so invoke gets a null receiver; -1 is returned when the lookup or the call
     * fails.
     */
    public int getNumberOfCameras() {
        Method m = null;
        int ret = -1;
        try {
            m = Camera.class.getMethod("getNumberOfCameras");
        } catch (SecurityException e) {
            Logger.e(e.getMessage());
            return ret;
        } catch (NoSuchMethodException e) {
            Logger.e(e.getMessage());
            return ret;
        }
        try {
            ret = (Integer) m.invoke(null);
        } catch (IllegalArgumentException e) {
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(e.getMessage());
        }
        return ret;
    }

    /**
     * The parameter type for the lookup is taken from the runtime class of the wrapped object. The
     * method returns true only when invoke completes without one of the caught exceptions.
     */
    public boolean getCameraInfo(int i, CameraInfo22 info) {
        boolean ret = false;
        Method m = null;
        Object infoObj = info.getObj();

        try {
            m = Camera.class.getMethod("getCameraInfo", int.class, infoObj.getClass());
        } catch (SecurityException e) {
            Logger.e(e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(e.getMessage());
        }
        try {
            // getCameraInfo is invoked for its side effect on infoObj.
            m.invoke(null, new Integer(i), infoObj);
            ret = true;
        } catch (IllegalArgumentException e) {
            Logger.e(e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(e.getMessage());
        }
        return ret;
    }

    /**
     * Builds its own instance and reuses one info object, which each getCameraInfo call
     * overwrites. With two cameras facing 0 and 1, index 0 does not match 1, index 1 does, and the
     * loop stops with true. A count of -1 skips the loop and yields false.
     */
    public static boolean isFrontCameraEnable() {
        boolean ret = false;
        int direction = CameraSupport22.FRONT_CAMERA;
        CameraSupport22 support = new CameraSupport22();

        CameraInfo22 cameraInfo =  support.createCameraInfo22();

        int numberOfCameras = support.getNumberOfCameras();
        for(int i = 0;i  < numberOfCameras; i++) {
            support.getCameraInfo(i,cameraInfo);
            if(support.getDirectionOfCameraInfo(cameraInfo) == direction) {
                ret = true;
                break;
            }
        }
        if(ret) {
            Logger.e("Device support FrontCamer");
        }else {
            Logger.e("Deveice not supported FrontCamera");
        }
        return ret;
    }

}
