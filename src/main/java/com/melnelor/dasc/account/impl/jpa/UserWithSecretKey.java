/*
 * User data-transfer object extended with a list of extended-info records.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.dasc.extended.impl.jpa.ExtendedInfoDTO;
import com.melnelor.dcc.security.api.account.UserDTO;

import java.util.List;

public class UserWithSecretKey extends UserDTO{
    private static final long serialVersionUID = 824000096241504628L;

    /**
     * Holds null until it is set.
     */
    private List<ExtendedInfoDTO> extendedInfoDTOS;

    public List<ExtendedInfoDTO> getExtendedInfoDTOS() {
        return extendedInfoDTOS;
    }

    public void setExtendedInfoDTOS(List<ExtendedInfoDTO> extendedInfoDTOS) {
        this.extendedInfoDTOS = extendedInfoDTOS;
    }
}
