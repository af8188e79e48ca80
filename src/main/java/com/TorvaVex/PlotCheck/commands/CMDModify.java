/*
 * Implements the modify subcommand, which lets a sender holding plotcheck.modify page through the
 * editable configuration fields, read one field's current value, or set it. The number of
 * arguments, and whether args[1] is all digits, choose the path. One argument shows page one, a
 * number shows that page, a field name alone shows its value, and a field name with values is
 * checked against the stored value's type and then written. Each write sets the config, saves it
 * to disk and reloads it. Some writes also copy the value into plugin fields such as
 * maxItemsPerPage and the infinite-limit flags, which the paging and value display read back.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDModify extends CommandHandler{
	/**
	 * The enabled flag is passed straight to the parent constructor; nothing in this class reads
	 * it.
	 */
	public CMDModify(boolean enabled) {
		super(enabled);
	}
	
	/**
	 * Every path returns true after messaging the sender. args[0] is never read, so the arguments
	 * that matter start at args[1].
	 */
	@Override
	public boolean executeData(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// The permission check runs before any branch, so a sender without it cannot even list the
		// fields.
		if (!hasPerm(sender, "plotcheck.modify")) {
			sender.sendMessage(plugin.noAuthorisation);
			return true;
		}else if(args.length==1){										//Display the first page of the config fields.
			int defaultPage = 1;
			// The page count is the ceiling of field count over page size. For example, 23 fields
			// at 10 per page gives 2, and the remainder of 3 raises it to 3.
			int finalPage = getChangeableConfigFields().size()/plugin.maxItemsPerPage;
			if(getChangeableConfigFields().size()%plugin.maxItemsPerPage!=0){
				finalPage++;
			}
			sender.sendMessage(plugin.messageHeaderFooter);
			String header = ChatColor.YELLOW+"Configuration Editor "+ChatColor.GRAY+"| Page "+ChatColor.YELLOW+defaultPage+ChatColor.GRAY+" of "+ChatColor.YELLOW+finalPage+ChatColor.GRAY+" | "+ChatColor.YELLOW+getChangeableConfigFields().size()+ChatColor.GRAY+" fields";
			sender.sendMessage(header);
			sender.sendMessage(plugin.messageHeaderFooter);
			// Page one always starts at index 0 and ends before index maxItemsPerPage.
			int begginingIndex = ((defaultPage-1 )*plugin.maxItemsPerPage);
			int finalIndex = begginingIndex + plugin.maxItemsPerPage;
			for(int i = begginingIndex; i < finalIndex; i++){
				// This guard stops the loop at the end of the list when the page is only partly
				// filled.
				if(i<getChangeableConfigFields().size()){
					sender.sendMessage(ChatColor.GRAY+getChangeableConfigFields().get(i));
				}
			}
			sender.sendMessage(plugin.messageHeaderFooter);
			return true;
		}else if(args.length==2&&Pattern.matches("[0-9]+", args[1])){	//Flip to a section of the config fields.
			try {
				// A digit string beyond the int range, such as 99999999999, throws here and is
				// reported as an invalid page.
				int page = Integer.parseInt(args[1]);
				// Because the pattern rules out negative numbers, this test only rejects page 0.
				if(page > -1&&page!=0){
					int finalPage = getChangeableConfigFields().size()/plugin.maxItemsPerPage;
					if(getChangeableConfigFields().size()%plugin.maxItemsPerPage!=0){
						finalPage++;
					}
					// A page past the computed last page is rejected before any header is sent.
					if(page>finalPage){
						sender.sendMessage(plugin.invalidPageError);
						return true;
					}
					sender.sendMessage(plugin.messageHeaderFooter);
					String header = ChatColor.YELLOW+"Configuration Editor "+ChatColor.GRAY+"| Page "+ChatColor.YELLOW+page+ChatColor.GRAY+" of "+ChatColor.YELLOW+finalPage+ChatColor.GRAY+" | "+ChatColor.YELLOW+getChangeableConfigFields().size()+ChatColor.GRAY+" fields";
					sender.sendMessage(header);
					sender.sendMessage(plugin.messageHeaderFooter);
					// Page 3 at 10 per page covers indexes 20 to 29. With 23 fields, the guard
					// below stops output after index 22.
					int begginingIndex = ((page-1 )*plugin.maxItemsPerPage);
					int finalIndex = begginingIndex + plugin.maxItemsPerPage;
					for(int i = begginingIndex; i < finalIndex; i++){
						if(i<getChangeableConfigFields().size()){
							sender.sendMessage(ChatColor.GRAY+getChangeableConfigFields().get(i));
						}
					}
					sender.sendMessage(plugin.messageHeaderFooter);
					return true;
				}else{
					sender.sendMessage(plugin.invalidPageError);
					return true;
				}
			} catch (NumberFormatException e) {
				sender.sendMessage(plugin.invalidPageError);
				return true;
			}
		}else if(args.length>1&&!Pattern.matches("[0-9]+", args[1])){	//They attempted to change a config field.
			// The name must match an entry of the changeable field list exactly, so other config
			// keys cannot be read or written through this command.
			if(!getChangeableConfigFields().contains(args[1])){
				sender.sendMessage(plugin.fieldNotFound);
				return true;
			}else if(args.length==2){									//They want to know the current value of the entered config field.
				// When the matching infinite flag is set, the raw stored number is shown with an
				// Infinite tag so the sender can tell what it means.
				if(args[1].equals("queueLimit")&&plugin.triggerInfiniteQueue){
					sender.sendMessage(ChatColor.YELLOW+"The current field value is: "+ChatColor.RESET+ChatColor.GRAY+plugin.getConfig().get(args[1])+" (Infinite)");
					return true;
				}else if(args[1].equals("userQueueLimit")&&plugin.triggerInfiniteUserQueue){
					sender.sendMessage(ChatColor.YELLOW+"The current field value is: "+ChatColor.RESET+ChatColor.GRAY+plugin.getConfig().get(args[1])+" (Infinite)");
					return true;
				}else if(args[1].equals("checkHistoryLimit")&&plugin.triggerInfiniteCheckHistory){
					sender.sendMessage(ChatColor.YELLOW+"The current field value is: "+ChatColor.RESET+ChatColor.GRAY+plugin.getConfig().get(args[1])+" (Infinite)");
					return true;
				}if(plugin.getConfig().get(args[1]).toString().isEmpty()){
					sender.sendMessage(ChatColor.YELLOW+"The current field value is: "+ChatColor.RESET+ChatColor.RED+"EMPTY");
					return true;
				}else{
					sender.sendMessage(ChatColor.YELLOW+"The current field value is: "+ChatColor.RESET+ChatColor.GRAY+plugin.getConfig().get(args[1]));
					return true;
				}
			}else if(args.length>2){
				// Only string fields may take more than one value word; for any other type, extra
				// words are refused.
				if(args.length>3&&(!plugin.getConfig().isString(args[1]))){														//Too many arguments!
					sender.sendMessage(plugin.tooManyArguments);
					return true;
				}else if(plugin.getConfig().isBoolean(args[1])&&(!args[2].equalsIgnoreCase("false")&&!args[2].equalsIgnoreCase("true"))){	//Check if boolean.
					sender.sendMessage(plugin.mustBeBoolean);
					return true;
				}else if(plugin.getConfig().isInt(args[1])&&(!Pattern.matches("[0-9]+", args[2]))){												//Check if number.
					sender.sendMessage(plugin.mustBeIntDouble);
					return true;
				}else if(plugin.getConfig().isDouble(args[1])&&(!Pattern.matches("[0-9]+(\\.[0-9]+)?", args[2]))){											//Check if double.
					sender.sendMessage(plugin.mustBeIntDouble);
					return true;
				}else{																														//Input is valid, update the field.
					if(plugin.getConfig().isBoolean(args[1])){																				//It's a boolean (true/false) field
						// The order set, save, reload matters. reloadConfig rereads the file, so a
						// value set in memory but not yet saved would be lost. The plugin field is
						// then updated so code reading plugin.queueBuilding sees the change at
						// once.
						if(args[1].equals("queueBuilding")&&Boolean.valueOf(args[2])==true){
							plugin.getConfig().set(args[1], Boolean.valueOf(args[2]));
							plugin.saveConfig();
							plugin.reloadConfig();
							plugin.queueBuilding = true;
							sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
						}else if(args[1].equals("queueBuilding")&&Boolean.valueOf(args[2])==false){
							plugin.getConfig().set(args[1], Boolean.valueOf(args[2]));
							plugin.saveConfig();
							plugin.reloadConfig();
							plugin.queueBuilding = false;
							sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
						}else if(args[1].equals("onCheckTeleport")&&Boolean.valueOf(args[2])==true){
							plugin.getConfig().set(args[1], Boolean.valueOf(args[2]));
							plugin.saveConfig();
							plugin.reloadConfig();
							plugin.onCheckTeleport = true;
							sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
						}else if(args[1].equals("onCheckTeleport")&&Boolean.valueOf(args[2])==false){
							plugin.getConfig().set(args[1], Boolean.valueOf(args[2]));
							plugin.saveConfig();
							plugin.reloadConfig();
							plugin.onCheckTeleport = false;
							sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");	
						}else{
							// Boolean fields without a cached plugin field are only written to the
							// config.
							plugin.getConfig().set(args[1], Boolean.valueOf(args[2]));
							plugin.saveConfig();
							plugin.reloadConfig();
							sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
						}
					}else if(plugin.getConfig().isInt(args[1])){																			//It's a integer (number) field
						// Integer.valueOf can still throw for digit strings beyond the int range.
						// That case is caught below and reported as an invalid number.
						try{
							// Since the pattern check only lets digits through, only 0 reaches the
							// branches that test for less than or equal to zero. For the three
							// limits, zero sets the matching infinite flag.
							if(args[1].equals("queueLimit")&&Integer.valueOf(args[2])<=0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteQueue = true;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to infinite.");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("queueLimit")&&Integer.valueOf(args[2])>0){
								// This is only a warning: the lower limit is still stored even
								// when the current queue is larger.
								if(getQueue().size()>Integer.valueOf(args[2])){
									sender.sendMessage(plugin.chosenLimitLessThanCurrentQueueSize);
								}
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteQueue = false;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("userQueueLimit")&&Integer.valueOf(args[2])<=0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteUserQueue = true;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to infinite.");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("userQueueLimit")&&Integer.valueOf(args[2])>0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteUserQueue = false;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("checkHistoryLimit")&&Integer.valueOf(args[2])<=0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteCheckHistory = true;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to infinite.");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("checkHistoryLimit")&&Integer.valueOf(args[2])>0){
								// As with the queue, the history size is compared with the new
								// limit only to warn; the value is saved either way.
								if(getChecks().size()>Integer.valueOf(args[2])){
									sender.sendMessage(plugin.chosenLimitLessThanCurrentHistorySize);
								}
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteCheckHistory = false;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("banQueueLimit")&&Integer.valueOf(args[2])<=0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteBanQueue = true;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to infinite.");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("banQueueLimit")&&Integer.valueOf(args[2])>0){
								// The ban queue gets the same warn-but-save check against its
								// current size.
								if(getBanQueue().size()>Integer.valueOf(args[2])){
									sender.sendMessage(plugin.chosenLimitLessThanCurrentBanQueueSize);
								}
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerInfiniteBanQueue = false;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("requestEvery")&&Integer.valueOf(args[2])<=0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerDisableRequestEvery = true;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to infinite.");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("requestEvery")&&Integer.valueOf(args[2])>0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.triggerDisableRequestEvery = false;
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
								plugin.runConfigChecks(sender);
							}else if(args[1].equals("displaySize")&&Integer.valueOf(args[2])>=0){
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								plugin.maxItemsPerPage = Integer.valueOf(args[2]);
								sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
								plugin.runConfigChecks(sender);
							}else{
								// For any other integer field, zero is stored as it is and
								// reported to the sender as none.
								boolean noValue = Integer.valueOf(args[2])<=0;
								plugin.getConfig().set(args[1], Integer.valueOf(args[2]));
								plugin.saveConfig();
								plugin.reloadConfig();
								if(!noValue){
									sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
								}
								if(noValue){
									sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to none.");
								}
							}
						}catch(NumberFormatException e){
							sender.sendMessage(plugin.invalidNumberProvided);
							return true;
						}
					}else if(plugin.getConfig().isDouble(args[1])){
						// The text already matched the digits-with-fraction pattern, so
						// Double.valueOf does not throw here.
						plugin.getConfig().set(args[1], Double.valueOf(args[2]));
						plugin.saveConfig();
						plugin.reloadConfig();
						sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+args[2]+".");
					}else if(plugin.getConfig().isString(args[1])){
						// Example: for args "modify prefix Hello World", the words from args[2] on
						// are joined to "Hello World", which is stored. A first value word of EMPTY
						// stores an empty string instead.
						String input = StringUtils.join(args, " ", 2, args.length);
						plugin.getConfig().set(args[1], String.valueOf(args[2]).equals("EMPTY")?"":input);
						plugin.saveConfig();
						plugin.reloadConfig();
						// The message shows the joined input, so clearing a field with EMPTY
						// reports EMPTY even though an empty string was stored.
						sender.sendMessage(ChatColor.GREEN+""+ChatColor.UNDERLINE+""+ChatColor.BOLD+"Notice:"+ChatColor.GRAY+" Changed field "+args[1]+" value to "+input);
					}else{
						// Reached when a listed field's stored value is none of boolean, integer,
						// double or string, for example a list or a missing key.
						sender.sendMessage(plugin.severeErrorConfigurationEditor);
					}
					return true;
				}	
			}
			return true;
		}else{
			// Reached with no arguments at all, or when args[1] is a number followed by more
			// words, such as "modify 2 x".
			sender.sendMessage(plugin.fieldNotFound);
			return true;
		}
	}
	
}
