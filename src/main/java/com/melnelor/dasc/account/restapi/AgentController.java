/*
 * REST endpoints for managing delegation between a client user and the agents who act for that
 * client. Routes under /u/ work on the logged-in user, taken from the CurrentAction argument,
 * while routes under /users/ take an explicit client guid. Each endpoint passes its work to
 * UserAgentSvc and wraps the result with the success helpers inherited from BaseController. The
 * class-level @Transactional wraps every endpoint in a transaction. Only the two "prepare"
 * endpoints first consult RealtimeStrategySvc, and they throw when the agent feature is switched
 * off.
 */
package com.melnelor.dasc.account.restapi;

import com.melnelor.bdf.base.common.exception.BusinessException;
import com.melnelor.bdf.base.common.result.Result;
import com.melnelor.bdf.framework.core.controller.BaseController;
import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.account.api.UserAgentDTO;
import com.melnelor.dasc.account.api.UserAgentDmn;
import com.melnelor.dasc.account.api.UserAgentSvc;
import com.melnelor.dcc.security.auth.api.CurrentAction;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@Api(tags = "委托代理接口")
@Transactional
public class AgentController extends BaseController {
	@Autowired
	UserAgentSvc userAgentSvc;
	@Autowired
    RealtimeStrategySvc realtimeStrategySvc;
	@Autowired
	UserAgentDmn userAgentDmn;
	@ApiOperation(value = "查询当前用户的委托人", response = Result.class)
	@RequestMapping(value = "/u/listClients", method = RequestMethod.GET)
	public String getAvailableClients(CurrentAction currentAction) {
		// Dates in the client list are serialized with the same pattern as UserAgentDTO's
		// formatter, so the response format follows that shared SimpleDateFormat.
		return successWithDateFormat(userAgentSvc.findClientsOfAgent( currentAction ),UserAgentDTO.sdf.toPattern());
	}

	@ApiOperation(value = "查询用户的代理人", response = Result.class)
	@RequestMapping(value = "/u/listAgents", method = RequestMethod.GET)
	public String getAgents(CurrentAction currentAction) {
		return successWithDateFormat(userAgentSvc.findAgentsOfClient(currentAction),UserAgentDTO.sdf.toPattern());
	}


	@ApiOperation(value = "查询用户代理信息")
	@RequestMapping(value = "/u/getAgentInfo", method = RequestMethod.GET)
	public String getUserAgentInfo(@ApiIgnore String guid) {
		return success( userAgentSvc.getAgentInfo(guid) );
	}

	@ApiOperation(value = "修改用户代理信息")
	@RequestMapping(value = "/u/modifyAgentTime", method = RequestMethod.POST)
	public String modifyAgentTime(CurrentAction currentAction,
								  @RequestParam @ApiParam( "选中数据的guid" ) String guid,
								  @RequestParam( required = false ) @ApiParam( value = "代理开始时间,时间精确度是天", required = false ) @DateTimeFormat( pattern = "yyyy-MM-dd" ) Date beginTime,
								  @RequestParam( required = false ) @ApiParam( value = "代理结束时间,时间精确度是天", required = false ) @DateTimeFormat( pattern = "yyyy-MM-dd" ) Date endTime) {
		// The service takes the times first and the record guid last; an omitted date arrives here
		// as null and is passed on unchanged.
		userAgentSvc.modifyAgentTime(beginTime, endTime, guid);
		return success();
	}

	@ApiOperation(value = "查询可以作为当前登录人员的可代理人,不包括已经代理过的")
	@RequestMapping(value = "/u/prepareAgents", method = RequestMethod.GET)
	public String getAgentPrepare(CurrentAction currentAction,
								  @ApiParam(value = "页码，从1开始。", required = true) @RequestParam Integer pageIndex,
								  @ApiParam(value = "页面大小", required = true) @RequestParam Integer pageSize,
								  @ApiParam(value = "查询内容") @RequestParam(required = false) String searchContent) {
		// The switch is checked before any query runs, so a disabled feature stops the request
		// without paging through candidates.
		if ( !realtimeStrategySvc.getEnableAgent() ) {
			throw new BusinessException( "代理功能已禁用，不允许设置代理人" );
		}
		return success(userAgentSvc.getAgentPrepare(currentAction,pageIndex, pageSize, searchContent));
	}

	@ApiOperation(value = "添加当前用户的代理人", response = Result.class)
	@RequestMapping(value = "/u/addAgent", method = RequestMethod.POST)
	public String addAgents(CurrentAction currentAction,
							@RequestParam( required = false ) @ApiParam( value = "代理开始时间,时间精确度是天", required = false ) @DateTimeFormat( pattern = "yyyy-MM-dd" ) Date beginTime,
							@RequestParam( required = false ) @ApiParam( value = "代理结束时间,时间精确度是天", required = false ) @DateTimeFormat( pattern = "yyyy-MM-dd" ) Date endTime,
							@RequestParam @ApiParam( "代理人的guid" ) String agentGuid) {
		// @RequestParam rejects a missing agentGuid, but an empty or blank value still arrives,
		// and in that case a null list is passed instead of a one-element list.
		return  success(userAgentSvc.add(currentAction, StringUtil.isBlank(agentGuid)?null:Arrays.asList(agentGuid),beginTime,endTime));
	}

	@ApiOperation(value = "删除当前用户的代理人", response = Result.class)
	@RequestMapping(value = "/u/deleteAgents", method = RequestMethod.POST)
	@Transactional
	public String deleteAgents(CurrentAction currentAction,
							@RequestBody @ApiParam( "代理人Guid" ) List< String > guids) {
		// This overload receives the CurrentAction, while deleteUserAgents calls the overload that
		// takes only the guids.
		userAgentSvc.delete(currentAction, guids);
		return success();
	}

	@ApiOperation(value = "查询当前用户的代理人", response = Result.class)
	@RequestMapping(value = "/users/listUserAgents", method = RequestMethod.GET)
	public String getUserAgents(@ApiParam( "委托人的Guid" ) @RequestParam String clientGuid) {
		// Same date formatting as the /u/ listing, but the client is named by the clientGuid
		// parameter instead of the logged-in user.
		return successWithDateFormat(userAgentSvc.findAgentsOfClientByGuid(clientGuid),UserAgentDTO.sdf.toPattern());
	}

	@ApiOperation(value = "查询可以作为当前登录人员的可代理人,不包括已经代理过的")
	@RequestMapping(value = "/users/prepareUserAgent", method = RequestMethod.GET)
	public String prepareUserAgent(@ApiParam(value = "页码，从1开始。", required = true) @RequestParam Integer pageIndex,
                            @ApiParam(value = "页面大小", required = true) @RequestParam Integer pageSize,
                            @ApiParam(value = "委托人的guid") @RequestParam String clientGuid,
                            @ApiParam(value = "查询内容") @RequestParam(required = false) String searchContent) {
	    Boolean ifAgentEnableOpen = realtimeStrategySvc.getEnableAgent();
		//如果配置公共开关代理功能为关闭状态
		if(!ifAgentEnableOpen){
			throw new BusinessException("代理功能已禁用，不允许设置代理人");
		}
		return success(userAgentSvc.prepareUserAgent(pageIndex, pageSize, clientGuid, searchContent));
	}

	@ApiOperation(value = "添加当前用户的代理人", response = Result.class)
	@RequestMapping(value = "/users/addUserAgents", method = RequestMethod.POST)
	public String addUserAgents(@ApiParam( "委托人的guid" ) @RequestParam String clientGuid,
								@RequestParam( required = false ) @ApiParam( value = "代理开始时间,时间精确度是天", required = false ) @DateTimeFormat( pattern = "yyyy-MM-dd" ) Date beginTime,
								@RequestParam( required = false ) @ApiParam( value = "代理结束时间,时间精确度是天", required = false ) @DateTimeFormat( pattern = "yyyy-MM-dd" ) Date endTime,
								@RequestParam @ApiParam( "代理人的guid" ) String agentGuid,
								CurrentAction currentAction) {
		// Same blank-to-null handling of agentGuid as addAgents; the client is passed explicitly
		// and the CurrentAction goes last.
		return  success(userAgentSvc.add(clientGuid, StringUtil.isBlank(agentGuid)?null:Arrays.asList(agentGuid),beginTime,endTime,currentAction));
	}

	@ApiOperation(value = "删除当前用户的代理人", response = Result.class)
	@RequestMapping(value = "/users/deleteUserAgents", method = RequestMethod.POST)
	@Transactional
	public String deleteUserAgents( @RequestBody @ApiParam( "代理表中标识" ) List< String> guids) {
		// The guids identify rows of the delegation table, not users, so no client is supplied.
		userAgentSvc.delete(guids);
		return success();
	}
}
