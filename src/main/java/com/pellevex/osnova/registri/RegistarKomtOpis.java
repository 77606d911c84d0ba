/*
 * A form for one komtopis row per komt code: twenty descriptions and twenty amounts, with a list
 * of all rows beside it. saEkrana copies the fields into the matching opis/iznos members and looks
 * up komtid in komt by the typed code. citanje calls saEkrana, then refills those members from
 * komtopis. naEkran writes the members back to the screen. upis, brisanje and printPressed use
 * komtid and the members as the last saEkrana or citanje left them, so one of those must run
 * first. posleUspeleAkcije reloads the list and clears the form after an action.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Unos opisa komitenata
 */
public class RegistarKomtOpis extends RegistarFrame {

	private static final long serialVersionUID=-4255821557716224068L;

	/**
	 * Lists komtopis rows with their komt code, first description and first amount, sorted by
	 * code. The left outer join keeps a komtopis row whose KOMTID has no komt match, with a null
	 * Sifra. The aliases Sifra, Opis1 and Iznos1 are the names configureTable looks up, and
	 * onItemSelect reads Sifra as column 0, so renaming or reordering them breaks both.
	 */
	public static final String SQL_LIST="select KOMT.SIFRA as 'Sifra', KOMTOPIS.OPIS1 as 'Opis1', "
        +"KOMTOPIS.IZNOS1 AS 'Iznos1'"
        +" from komtopis as KOMTOPIS"
        +" left outer join komt as KOMT ON KOMT.ID=KOMTOPIS.KOMTID"
        +" order by KOMT.SIFRA";
        
	/**
	 * sifrak is the code typed on screen and komtid is the komt ID found for it. Both stay 0 when
	 * the text is empty or not numeric, or when no komt row matches.
	 */
	private int komtid=0,sifrak=0;
	/**
	 * Each opisN holds the trimmed text of txtOpisN and is written to column OPISN, for N from 1
	 * to 20.
	 */
	private String opis1="",opis2="",opis3="",opis4="",opis5="";
	private String opis6="",opis7="",opis8="",opis9="",opis10="";
	private String opis11="",opis12="",opis13="",opis14="",opis15="";
	private String opis16="",opis17="",opis18="",opis19="",opis20="";
	/**
	 * Each iznosN mirrors txtIznosN and column IZNOSN. It is 0 when the field is empty, cannot be
	 * parsed, or no record was found.
	 */
	private double iznos1=0,iznos2=0,iznos3=0,iznos4=0,iznos5=0;
	private double iznos6=0,iznos7=0,iznos8=0,iznos9=0,iznos10=0;
	private double iznos11=0,iznos12=0,iznos13=0,iznos14=0,iznos15=0;
	private double iznos16=0,iznos17=0,iznos18=0,iznos19=0,iznos20=0;

	/**
	 * txtNazivNatpis is read-only and is filled by the focus listener on txtKomtid. unosIspravanDo
	 * treats an empty name as an unknown code.
	 */
	private JTextField txtKomtid, txtNazivNatpis;
	private JTextField txtOpis1, txtOpis2, txtOpis3, txtOpis4, txtOpis5;
	private JTextField txtOpis6, txtOpis7, txtOpis8, txtOpis9, txtOpis10;
	private JTextField txtOpis11, txtOpis12, txtOpis13, txtOpis14, txtOpis15;
	private JTextField txtOpis16, txtOpis17, txtOpis18, txtOpis19, txtOpis20;

	private JTextField txtIznos1, txtIznos2, txtIznos3, txtIznos4, txtIznos5;
	private JTextField txtIznos6, txtIznos7, txtIznos8, txtIznos9, txtIznos10;
	private JTextField txtIznos11, txtIznos12, txtIznos13, txtIznos14, txtIznos15;
	private JTextField txtIznos16, txtIznos17, txtIznos18, txtIznos19, txtIznos20;

	/**
	 * Backs the list table. It is created in the constructor but gets its query only in onShow.
	 */
	private DBTableModel mdlSpisak;

	public RegistarKomtOpis(Application aApp) {
		super(aApp);
		setTitle("Unos opisa komitenata");
		mdlSpisak=new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	protected void initComponents() {
		// The code field is right-aligned and limited by NumberDocument(6). It takes komt SIFRA
		// values, not IDs, despite its name.
		txtKomtid=SwingUtil.createSelectAllTextField(50,true,SwingConstants.RIGHT);
		txtKomtid.setDocument(new NumberDocument(6));
		txtNazivNatpis=SwingUtil.createReadOnlyTextField(300);
		//prikazi naziv
		txtKomtid.addFocusListener(new NazivPoKljucuListener(
			txtKomtid,txtNazivNatpis,"KOMT","SIFRA","NAZIV"
		));
		// Adds a key listener built by KeyListeners.browseKomt, given this field, the application
		// and the inherited potvrda.
		txtKomtid.addKeyListener(
			KeyListeners.browseKomt(txtKomtid,application,potvrda)
		);

		// Only txtOpis1 gets these two listeners, and both receive the frame itself.
		// unosIspravanDo has a branch just for txtOpis1, and onItemSelect moves focus or reacts
		// through this field. Attaching them to another field would change when those paths run.
		txtOpis1=SwingUtil.createSelectAllTextField(300,true);
		txtOpis1.setDocument(new StringDocument(100));
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.addFocusListener(new SviPodaciZaSifruListener(this));
		
		// Descriptions 2 to 20 share the same width and StringDocument(100) but have no listeners
		// of their own.
		txtOpis2=SwingUtil.createSelectAllTextField(300,true);
		txtOpis2.setDocument(new StringDocument(100));
		txtOpis3=SwingUtil.createSelectAllTextField(300,true);
		txtOpis3.setDocument(new StringDocument(100));
		txtOpis4=SwingUtil.createSelectAllTextField(300,true);
		txtOpis4.setDocument(new StringDocument(100));
		txtOpis5=SwingUtil.createSelectAllTextField(300,true);
		txtOpis5.setDocument(new StringDocument(100));

		txtOpis6=SwingUtil.createSelectAllTextField(300,true);
		txtOpis6.setDocument(new StringDocument(100));
		txtOpis7=SwingUtil.createSelectAllTextField(300,true);
		txtOpis7.setDocument(new StringDocument(100));
		txtOpis8=SwingUtil.createSelectAllTextField(300,true);
		txtOpis8.setDocument(new StringDocument(100));
		txtOpis9=SwingUtil.createSelectAllTextField(300,true);
		txtOpis9.setDocument(new StringDocument(100));
		txtOpis10=SwingUtil.createSelectAllTextField(300,true);
		txtOpis10.setDocument(new StringDocument(100));

		txtOpis11=SwingUtil.createSelectAllTextField(300,true);
		txtOpis11.setDocument(new StringDocument(100));
		txtOpis12=SwingUtil.createSelectAllTextField(300,true);
		txtOpis12.setDocument(new StringDocument(100));
		txtOpis13=SwingUtil.createSelectAllTextField(300,true);
		txtOpis13.setDocument(new StringDocument(100));
		txtOpis14=SwingUtil.createSelectAllTextField(300,true);
		txtOpis14.setDocument(new StringDocument(100));
		txtOpis15=SwingUtil.createSelectAllTextField(300,true);
		txtOpis15.setDocument(new StringDocument(100));

		txtOpis16=SwingUtil.createSelectAllTextField(300,true);
		txtOpis16.setDocument(new StringDocument(100));
		txtOpis17=SwingUtil.createSelectAllTextField(300,true);
		txtOpis17.setDocument(new StringDocument(100));
		txtOpis18=SwingUtil.createSelectAllTextField(300,true);
		txtOpis18.setDocument(new StringDocument(100));
		txtOpis19=SwingUtil.createSelectAllTextField(300,true);
		txtOpis19.setDocument(new StringDocument(100));
		txtOpis20=SwingUtil.createSelectAllTextField(300,true);
		txtOpis20.setDocument(new StringDocument(100));

		// All twenty amount fields are 70 wide, right-aligned and use NumberDocument(12,2).
		txtIznos1=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos1.setDocument(new NumberDocument(12,2));
		txtIznos2=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos2.setDocument(new NumberDocument(12,2));
		txtIznos3=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos3.setDocument(new NumberDocument(12,2));
		txtIznos4=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos4.setDocument(new NumberDocument(12,2));
		txtIznos5=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos5.setDocument(new NumberDocument(12,2));

		txtIznos6=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos6.setDocument(new NumberDocument(12,2));
		txtIznos7=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos7.setDocument(new NumberDocument(12,2));
		txtIznos8=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos8.setDocument(new NumberDocument(12,2));
		txtIznos9=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos9.setDocument(new NumberDocument(12,2));
		txtIznos10=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos10.setDocument(new NumberDocument(12,2));

		txtIznos11=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos11.setDocument(new NumberDocument(12,2));
		txtIznos12=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos12.setDocument(new NumberDocument(12,2));
		txtIznos13=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos13.setDocument(new NumberDocument(12,2));
		txtIznos14=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos14.setDocument(new NumberDocument(12,2));
		txtIznos15=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos15.setDocument(new NumberDocument(12,2));

		txtIznos16=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos16.setDocument(new NumberDocument(12,2));
		txtIznos17=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos17.setDocument(new NumberDocument(12,2));
		txtIznos18=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos18.setDocument(new NumberDocument(12,2));
		txtIznos19=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos19.setDocument(new NumberDocument(12,2));
		txtIznos20=SwingUtil.createSelectAllTextField(70,true,SwingConstants.RIGHT);
		txtIznos20.setDocument(new NumberDocument(12,2));
	}

	/**
	 * The grid has 12 rows in one column. Row 1 holds the code and the name, and row 2 holds the
	 * label. Rows 3 to 12 give 10 rows of two pairs each, which covers all 20 pairs. Adding a pair
	 * row means raising the grid's row count.
	 */
	protected void layoutComponents(Container aContainer) {
		JPanel content=createGridPane(12,1);
		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:",40));
		row.add(txtKomtid);
		row.add(txtNazivNatpis);
		content.add(row);
		
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:",40));
		content.add(row);

		// Each row puts description N next to amount N, then N+1 next to amount N+1, so pair 1
		// sits left of pair 2.
		row=createFlowPane();
		row.add(txtOpis1);row.add(txtIznos1);
		row.add(txtOpis2);row.add(txtIznos2);
		content.add(row);
		
		row=createFlowPane();
		row.add(txtOpis3);row.add(txtIznos3);
		row.add(txtOpis4);row.add(txtIznos4);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis5);row.add(txtIznos5);
		row.add(txtOpis6);row.add(txtIznos6);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis7);row.add(txtIznos7);
		row.add(txtOpis8);row.add(txtIznos8);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis9);row.add(txtIznos9);
		row.add(txtOpis10);row.add(txtIznos10);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis11);row.add(txtIznos11);
		row.add(txtOpis12);row.add(txtIznos12);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis13);row.add(txtIznos13);
		row.add(txtOpis14);row.add(txtIznos14);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis15);row.add(txtIznos15);
		row.add(txtOpis16);row.add(txtIznos16);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis17);row.add(txtIznos17);
		row.add(txtOpis18);row.add(txtIznos18);
		content.add(row);

		row=createFlowPane();
		row.add(txtOpis19);row.add(txtIznos19);
		row.add(txtOpis20);row.add(txtIznos20);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	public void onShow() {
		// The query is set here, not in the constructor, so the list is reloaded each time the
		// frame is shown. configureTable then needs the columns this query produced.
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Returns early while the model has no columns yet, for example if the query produced
		// none. The column settings below would otherwise refer to names that are not there.
		if (mdlSpisak.getColumnCount()==0) return;
		tblSpisak.setModel(mdlSpisak);
		// The names must match the aliases in SQL_LIST. Each column gets three width values.
		SwingUtil.setColumn(tblSpisak,"Sifra",60,80,100);
		SwingUtil.setColumn(tblSpisak,"Opis1",200,300,600);
		SwingUtil.setColumn(tblSpisak,"Iznos1",40,70,450);
		// The superclass is called last, after the widths are set.
		super.configureTable();
	}

	public void saEkrana() {
		// strToIntDef with default 0 turns an empty or non-numeric code into 0. unosIspravanDo
		// rejects that value.
		sifrak=NumberUtil.strToIntDef(txtKomtid.getText().trim(),0);
		
		opis1=txtOpis1.getText().trim();
		opis2=txtOpis2.getText().trim();
		opis3=txtOpis3.getText().trim();
		opis4=txtOpis4.getText().trim();
		opis5=txtOpis5.getText().trim();

		opis6=txtOpis6.getText().trim();
		opis7=txtOpis7.getText().trim();
		opis8=txtOpis8.getText().trim();
		opis9=txtOpis9.getText().trim();
		opis10=txtOpis10.getText().trim();

		opis11=txtOpis11.getText().trim();
		opis12=txtOpis12.getText().trim();
		opis13=txtOpis13.getText().trim();
		opis14=txtOpis14.getText().trim();
		opis15=txtOpis15.getText().trim();

		opis16=txtOpis16.getText().trim();
		opis17=txtOpis17.getText().trim();
		opis18=txtOpis18.getText().trim();
		opis19=txtOpis19.getText().trim();
		opis20=txtOpis20.getText().trim();

		// A blank or unparsable amount becomes 0.0, so an empty field is saved as zero.
		iznos1=NumberUtil.strToDoubleDef(txtIznos1.getText().trim(),0.0);
		iznos2=NumberUtil.strToDoubleDef(txtIznos2.getText().trim(),0.0);
		iznos3=NumberUtil.strToDoubleDef(txtIznos3.getText().trim(),0.0);
		iznos4=NumberUtil.strToDoubleDef(txtIznos4.getText().trim(),0.0);
		iznos5=NumberUtil.strToDoubleDef(txtIznos5.getText().trim(),0.0);

		iznos6=NumberUtil.strToDoubleDef(txtIznos6.getText().trim(),0.0);
		iznos7=NumberUtil.strToDoubleDef(txtIznos7.getText().trim(),0.0);
		iznos8=NumberUtil.strToDoubleDef(txtIznos8.getText().trim(),0.0);
		iznos9=NumberUtil.strToDoubleDef(txtIznos9.getText().trim(),0.0);
		iznos10=NumberUtil.strToDoubleDef(txtIznos10.getText().trim(),0.0);

		iznos11=NumberUtil.strToDoubleDef(txtIznos11.getText().trim(),0.0);
		iznos12=NumberUtil.strToDoubleDef(txtIznos12.getText().trim(),0.0);
		iznos13=NumberUtil.strToDoubleDef(txtIznos13.getText().trim(),0.0);
		iznos14=NumberUtil.strToDoubleDef(txtIznos14.getText().trim(),0.0);
		iznos15=NumberUtil.strToDoubleDef(txtIznos15.getText().trim(),0.0);

		iznos16=NumberUtil.strToDoubleDef(txtIznos16.getText().trim(),0.0);
		iznos17=NumberUtil.strToDoubleDef(txtIznos17.getText().trim(),0.0);
		iznos18=NumberUtil.strToDoubleDef(txtIznos18.getText().trim(),0.0);
		iznos19=NumberUtil.strToDoubleDef(txtIznos19.getText().trim(),0.0);
		iznos20=NumberUtil.strToDoubleDef(txtIznos20.getText().trim(),0.0);

		// The code is matched on SIFRA, and on SIFRAP as well when Opcije.komtpred is set. This
		// way the same code under another sifra_preduzeca does not give the wrong ID.
		if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifrak);
		CursorTableModel rs=findCol("komt","ID");
		// If no komt row matches, komtid becomes 0. For example, code 15 with no komt row gives
		// komtid 0, and citanje then searches komtopis for KOMTID 0.
		komtid=!rs.isEmpty()?rs.getIntAtCol("ID"):0;
	}
	/**
	 * The code is written back only when a record was found. Otherwise the typed code stays, so
	 * the user can go on entering data for a new row.
	 */
	public void naEkran() {
		if (slogPronadjen){
			txtKomtid.setText(String.valueOf(sifrak));
		}
		// When no record was found, every description and amount is blanked. This keeps values
		// from an earlier record off the screen.
		txtOpis1.setText(slogPronadjen?opis1:"");
		txtOpis2.setText(slogPronadjen?opis2:"");
		txtOpis3.setText(slogPronadjen?opis3:"");
		txtOpis4.setText(slogPronadjen?opis4:"");
		txtOpis5.setText(slogPronadjen?opis5:"");

		txtOpis6.setText(slogPronadjen?opis6:"");
		txtOpis7.setText(slogPronadjen?opis7:"");
		txtOpis8.setText(slogPronadjen?opis8:"");
		txtOpis9.setText(slogPronadjen?opis9:"");
		txtOpis10.setText(slogPronadjen?opis10:"");

		txtOpis11.setText(slogPronadjen?opis11:"");
		txtOpis12.setText(slogPronadjen?opis12:"");
		txtOpis13.setText(slogPronadjen?opis13:"");
		txtOpis14.setText(slogPronadjen?opis14:"");
		txtOpis15.setText(slogPronadjen?opis15:"");

		txtOpis16.setText(slogPronadjen?opis16:"");
		txtOpis17.setText(slogPronadjen?opis17:"");
		txtOpis18.setText(slogPronadjen?opis18:"");
		txtOpis19.setText(slogPronadjen?opis19:"");
		txtOpis20.setText(slogPronadjen?opis20:"");

		// Amounts are shown with String.valueOf. A stored 12.5 appears as "12.5", and 0 appears as
		// "0.0".
		txtIznos1.setText(slogPronadjen?String.valueOf(iznos1):"");
		txtIznos2.setText(slogPronadjen?String.valueOf(iznos2):"");
		txtIznos3.setText(slogPronadjen?String.valueOf(iznos3):"");
		txtIznos4.setText(slogPronadjen?String.valueOf(iznos4):"");
		txtIznos5.setText(slogPronadjen?String.valueOf(iznos5):"");

		txtIznos6.setText(slogPronadjen?String.valueOf(iznos6):"");
		txtIznos7.setText(slogPronadjen?String.valueOf(iznos7):"");
		txtIznos8.setText(slogPronadjen?String.valueOf(iznos8):"");
		txtIznos9.setText(slogPronadjen?String.valueOf(iznos9):"");
		txtIznos10.setText(slogPronadjen?String.valueOf(iznos10):"");

		txtIznos11.setText(slogPronadjen?String.valueOf(iznos11):"");
		txtIznos12.setText(slogPronadjen?String.valueOf(iznos12):"");
		txtIznos13.setText(slogPronadjen?String.valueOf(iznos13):"");
		txtIznos14.setText(slogPronadjen?String.valueOf(iznos14):"");
		txtIznos15.setText(slogPronadjen?String.valueOf(iznos15):"");

		txtIznos16.setText(slogPronadjen?String.valueOf(iznos16):"");
		txtIznos17.setText(slogPronadjen?String.valueOf(iznos17):"");
		txtIznos18.setText(slogPronadjen?String.valueOf(iznos18):"");
		txtIznos19.setText(slogPronadjen?String.valueOf(iznos19):"");
		txtIznos20.setText(slogPronadjen?String.valueOf(iznos20):"");

		//prikazi naziv komitenta za sifru
		NazivPoKljucuListener.odreagujZa(txtKomtid);
	}

	/**
	 * Leaving the code field itself is always allowed. Every other control re-reads the whole
	 * screen and requires a non-zero code, sending focus back to txtKomtid when it is 0.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl==txtKomtid) return true;
		saEkrana();
		if (sifrak==0){
			SwingUtil.prikaziNeispravanUnos(this,"Šifru napomene je"+
			" neophodno unijeti.");
			SwingUtil.setFocusTo(txtKomtid,true);
			return false;
		}
		// For the first description, an empty name beside a non-zero code means the name listener
		// found no komt row. Focus goes back to the code, so no record is read or saved for an
		// unknown code.
		if (aControl==txtOpis1){
			if (sifrak!=0 && txtNazivNatpis.getText().length()==0){
				SwingUtil.prikaziNeispravanUnos(this,
				"Unesite ispravnu šifru komitenta!");
				SwingUtil.setFocusTo(txtKomtid,true);
				return false;
			}
			return true;
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) {
		// citanje is called again before asking, so the confirmation shows the stored opis1 rather
		// than edited text. If nothing is stored for the code, the method returns without a
		// prompt.
		citanje();
		if (!slogPronadjen) return;
		boolean potvrda=SwingUtil.brisanjePotvrdjeno(this,
			"KomtOpis \""+opis1+"\"");
		// The inherited delete runs only after the user confirms.
		if (!potvrda) return;
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		ArrayList<Object> params = new ArrayList<Object>();
		// The single parameter binds the ? in SQL_REPORT. It is the komtid from the last saEkrana,
		// so it is 0 if no code was resolved.
		params.add(komtid);

		Map<String,Object> paramsMap=new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);

		// The report query selects the code, the name and descriptions 1 to 10 only. Descriptions
		// 11 to 20 and the amounts are not part of it.
		final String SQL_REPORT="select (N.SIFRA)SIFRAK,(N.NAZIV)NAZIV_K,"
		+"NO.OPIS1,NO.OPIS2,NO.OPIS3,NO.OPIS4,NO.OPIS5,"
		+"NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10"
		+" from komtopis as NO"
		+" left outer join komt AS N ON N.ID=NO.KOMTID "
		+" WHERE NO.KOMTID=? ";

		StampaDialog sd=new StampaDialog(application.getMainFrame(),
		"RegistarKomtOpis", getTitle());

		// The report is started only when the print dialog returns true. Its title, printer choice
		// and printer option come from the dialog.
		if (sd.execute()){
			paramsMap.put("izv_naslov",sd.naslovIzvjestaja());
			new PokreniReport("RegistarKomtOpis",SQL_REPORT,params,paramsMap,application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje() {
		// saEkrana runs first so that komtid matches the code now on screen before komtopis is
		// searched.
		saEkrana();
		dodajUslov("KOMTID",komtid);
		CursorTableModel rs=readTab("komtopis");
		// The found flag is set here and used by naEkran and deletePressed. When the result is
		// empty, every member below is reset to "" or 0, so nothing from an earlier record carries
		// over.
		slogPronadjen=!rs.isEmpty();
		opis1=slogPronadjen?rs.getStringAtCol("OPIS1") :"";
		opis2=slogPronadjen?rs.getStringAtCol("OPIS2") :"";
		opis3=slogPronadjen?rs.getStringAtCol("OPIS3") :"";
		opis4=slogPronadjen?rs.getStringAtCol("OPIS4") :"";
		opis5=slogPronadjen?rs.getStringAtCol("OPIS5") :"";

		opis6=slogPronadjen?rs.getStringAtCol("OPIS6") :"";
		opis7=slogPronadjen?rs.getStringAtCol("OPIS7") :"";
		opis8=slogPronadjen?rs.getStringAtCol("OPIS8") :"";
		opis9=slogPronadjen?rs.getStringAtCol("OPIS9") :"";
		opis10=slogPronadjen?rs.getStringAtCol("OPIS10") :"";

		opis11=slogPronadjen?rs.getStringAtCol("OPIS11") :"";
		opis12=slogPronadjen?rs.getStringAtCol("OPIS12") :"";
		opis13=slogPronadjen?rs.getStringAtCol("OPIS13") :"";
		opis14=slogPronadjen?rs.getStringAtCol("OPIS14") :"";
		opis15=slogPronadjen?rs.getStringAtCol("OPIS15") :"";

		opis16=slogPronadjen?rs.getStringAtCol("OPIS16") :"";
		opis17=slogPronadjen?rs.getStringAtCol("OPIS17") :"";
		opis18=slogPronadjen?rs.getStringAtCol("OPIS18") :"";
		opis19=slogPronadjen?rs.getStringAtCol("OPIS19") :"";
		opis20=slogPronadjen?rs.getStringAtCol("OPIS20") :"";

		iznos1=slogPronadjen?rs.getDoubleAtCol("IZNOS1"):0;
		iznos2=slogPronadjen?rs.getDoubleAtCol("IZNOS2"):0;
		iznos3=slogPronadjen?rs.getDoubleAtCol("IZNOS3"):0;
		iznos4=slogPronadjen?rs.getDoubleAtCol("IZNOS4"):0;
		iznos5=slogPronadjen?rs.getDoubleAtCol("IZNOS5"):0;

		iznos6=slogPronadjen?rs.getDoubleAtCol("IZNOS6"):0;
		iznos7=slogPronadjen?rs.getDoubleAtCol("IZNOS7"):0;
		iznos8=slogPronadjen?rs.getDoubleAtCol("IZNOS8"):0;
		iznos9=slogPronadjen?rs.getDoubleAtCol("IZNOS9"):0;
		iznos10=slogPronadjen?rs.getDoubleAtCol("IZNOS10"):0;

		iznos11=slogPronadjen?rs.getDoubleAtCol("IZNOS11"):0;
		iznos12=slogPronadjen?rs.getDoubleAtCol("IZNOS12"):0;
		iznos13=slogPronadjen?rs.getDoubleAtCol("IZNOS13"):0;
		iznos14=slogPronadjen?rs.getDoubleAtCol("IZNOS14"):0;
		iznos15=slogPronadjen?rs.getDoubleAtCol("IZNOS15"):0;

		iznos16=slogPronadjen?rs.getDoubleAtCol("IZNOS16"):0;
		iznos17=slogPronadjen?rs.getDoubleAtCol("IZNOS17"):0;
		iznos18=slogPronadjen?rs.getDoubleAtCol("IZNOS18"):0;
		iznos19=slogPronadjen?rs.getDoubleAtCol("IZNOS19"):0;
		iznos20=slogPronadjen?rs.getDoubleAtCol("IZNOS20"):0;
		return slogPronadjen;
	}
	public boolean upis() {
		// upis does not read the screen itself. It sends komtid and the forty members as the last
		// saEkrana or citanje left them, keyed by KOMTID, and returns the result of insertTab.
		dodajUslov("KOMTID",komtid);

		dodajUpis("OPIS1",opis1);
		dodajUpis("OPIS2",opis2);
		dodajUpis("OPIS3",opis3);
		dodajUpis("OPIS4",opis4);
		dodajUpis("OPIS5",opis5);

		dodajUpis("OPIS6",opis6);
		dodajUpis("OPIS7",opis7);
		dodajUpis("OPIS8",opis8);
		dodajUpis("OPIS9",opis9);
		dodajUpis("OPIS10",opis10);

		dodajUpis("OPIS11",opis11);
		dodajUpis("OPIS12",opis12);
		dodajUpis("OPIS13",opis13);
		dodajUpis("OPIS14",opis14);
		dodajUpis("OPIS15",opis15);

		dodajUpis("OPIS16",opis16);
		dodajUpis("OPIS17",opis17);
		dodajUpis("OPIS18",opis18);
		dodajUpis("OPIS19",opis19);
		dodajUpis("OPIS20",opis20);

		dodajUpis("IZNOS1",iznos1);
		dodajUpis("IZNOS2",iznos2);
		dodajUpis("IZNOS3",iznos3);
		dodajUpis("IZNOS4",iznos4);
		dodajUpis("IZNOS5",iznos5);

		dodajUpis("IZNOS6",iznos6);
		dodajUpis("IZNOS7",iznos7);
		dodajUpis("IZNOS8",iznos8);
		dodajUpis("IZNOS9",iznos9);
		dodajUpis("IZNOS10",iznos10);

		dodajUpis("IZNOS11",iznos11);
		dodajUpis("IZNOS12",iznos12);
		dodajUpis("IZNOS13",iznos13);
		dodajUpis("IZNOS14",iznos14);
		dodajUpis("IZNOS15",iznos15);

		dodajUpis("IZNOS16",iznos16);
		dodajUpis("IZNOS17",iznos17);
		dodajUpis("IZNOS18",iznos18);
		dodajUpis("IZNOS19",iznos19);
		dodajUpis("IZNOS20",iznos20);

		return insertTab("komtopis");
	}
	public boolean brisanje() {
		// Only the KOMTID condition is given, with komtid from the last saEkrana.
		dodajUslov("KOMTID",komtid);
		return deleteTab("komtopis");
	}
	public void posleUspeleAkcije() {
		// The list is reloaded first, so a saved or deleted row shows up at once.
		mdlSpisak.requery();
		// Clearing the flag makes naEkran blank all forty fields. The code field keeps its text
		// because naEkran writes it only for a found record.
		slogPronadjen=false;
		naEkran();
		SwingUtil.setFocusTo(txtKomtid,true);
	}
	public void onItemSelect(int aRow,int aColumn,boolean aEditMode) {
		// Column 0 is the Sifra alias from SQL_LIST, so the selected row's komt code goes into the
		// code field.
		txtKomtid.setText(mdlSpisak.getValueAt(aRow,0).toString());
		// In edit mode, focus moves to txtOpis1 so its focus listeners can run. Otherwise
		// SviPodaciZaSifruListener.odreagujZa is called directly for that field without moving
		// focus.
		if (aEditMode) SwingUtil.setFocusTo(txtOpis1,true);
		else SviPodaciZaSifruListener.odreagujZa(txtOpis1);
	}
}
