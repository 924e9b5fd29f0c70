/*
 * Builds an android.sax element tree for a root/message XML layout and collects one Message per
 * message element. Each field is filled by a small listener class that holds this parser and
 * writes into its shared state: MessageStartListener creates the current message and resets
 * buttonCount, the child listeners set fields, and MessageEndListener appends the message to the
 * list. buildParser must run before getRoot is used for parsing, and getResults is read once
 * parsing ends.
 */
package unnamed;

import android.sax.Element;
import android.sax.RootElement;

import com.belmenix.nplayer_1.glscreen.Message;

import java.text.SimpleDateFormat;
import java.util.LinkedList;

public class MessageParser implements MessageSource{
	/**
	 * Result list, recreated by buildParser; each message is added when its element closes.
	 */
	LinkedList messages;
	Message message;
	/**
	 * Buttons seen so far in the current message; ButtonStartListener increments it and the button
	 * child listeners use it to choose slot 1 or 2.
	 */
	int buttonCount;
	/**
	 * Day/month/year pattern read by ValidFromListener and ValidToListener; being static, one
	 * instance serves every parser.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	private RootElement root;
	
	public MessageParser() {
		buttonCount = 0;
	}
	
	@Override
	public Object getResults(){
		return messages;
	}
	@Override
	public RootElement getRoot(){
		return root;
	}
	

	/**
	 * Builds the Android SAX element tree for the XML containing the messages. Parsed
	 * messages are collected in the list returned by getResults().
	 */
	@Override
	public void buildParser() {
		// Replaces root and messages on every call, which drops earlier results. getResults()
		// returns null until this has run.
		root = new RootElement("root");
		messages = new LinkedList();
		
		Element message = root.getChild("message");
		// Start and end listeners bracket each message so that its fields land in a fresh Message
		// object before it is added.
		message.setStartElementListener(new MessageStartListener(this));
		message.setEndElementListener(new MessageEndListener(this));
		
		//Message id
		message.getChild("id").setEndTextElementListener(new IdListener(this));
		
		// Conditions sit one level under message, so these listeners fire only for elements inside
		// a condition element.
		Element condition = message.getChild("condition");
		
		//Message conditions
		condition.getChild("versionType").setEndTextElementListener(new VersionTypeListener(this));
		condition.getChild("minVersionCode").setEndTextElementListener(new MinVersionCodeListener(this));
		condition.getChild("vendorType").setEndTextElementListener(new VendorTypeListener(this));
		
		condition.getChild("validFrom").setEndTextElementListener(new ValidFromListener(this));
		condition.getChild("validTo").setEndTextElementListener(new ValidToListener(this));
		condition.getChild("frequency").setEndTextElementListener(new FrequencyListener(this));

		
		//Message body
		Element body = message.getChild("body");
		body.getChild("title").setEndTextElementListener(new BodyTitleListener(this));
		body.getChild("text").setEndTextElementListener(new BodyTextListener(this));
		body.getChild("imageUrl").setEndTextElementListener(new BodyImageUrlListener(this));
		body.getChild("imageLink").setEndTextElementListener(new BodyImageLinkListener(this));
		body.getChild("imageLinkFallback").setEndTextElementListener(new BodyImageLinkFallbackListener(this));
		
		//Message buttons
		Element button = message.getChild("button");
		// Only the start of each button is tracked; the text, url and urlFallback listeners below
		// use the resulting count to pick the slot.
		button.setStartElementListener(new ButtonStartListener(this));
		button.getChild("text").setEndTextElementListener(new ButtonTextListener(this));
		button.getChild("url").setEndTextElementListener(new ButtonUrlListener(this));
		button.getChild("urlFallback").setEndTextElementListener(new ButtonUrlFallbackListener(this));
	}
}
