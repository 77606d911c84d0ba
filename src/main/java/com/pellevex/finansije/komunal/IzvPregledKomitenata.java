/*
 * Collects filter values for a customer listing from a Swing form and turns them into a
 * parameterized SQL query for one of two reports. Category, place and street codes are typed as
 * numbers and resolved to names in read-only caption fields beside them, and the street lookup is
 * rebuilt so that it stays within the chosen place. unosIspravanDo validates the fields in screen
 * order and stops at the field being checked. Along the way it records the selected street's row
 * ID. printPressed then appends WHERE and HAVING fragments, and adds their values to a parameter
 * list in the same order, so fragments and list must always change together.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report frame whose state is a set of filter values that saEkrana refreshes from the text fields;
 * zero, empty or null in a filter means that filter is not applied.
 */
public class IzvPregledKomitenata extends IzvjestajFrame{
  private int kategorija=0;
  private int mesto=0;
  private int ulica=0;
  /**
   * Balance bounds. 0.0 is both the default for blank or unparsable input and the value that
   * leaves a bound out, so a bound of exactly zero cannot be requested.
   */
  private Double sumaOd=0.0;
  private Double sumaDo=0.0;
  /**
   * Row ID of the selected street in the ulica table, looked up from the place and street codes in
   * unosIspravanDo. It is 0 when no row matched, which drops the street condition from the query.
   */
  private int ulicaid=0;
  /**
   * Text to match anywhere in category names; when it is non-empty it replaces the single category
   * code filter.
   */
  private String skrNaz="";
  /**
   * Null when Util.strToDate gives no date; printPressed then sends a fixed placeholder string to
   * the report instead of a formatted date.
   */
  private Date datumOd = null;
  private Date datumDo = null;
  private JTextField txtKategorija;
  private JTextField txtKategorijaNatpis;
  private JTextField txtMesto;
  private JTextField txtMestoNatpis;
  private JTextField txtUlica;
  private JTextField txtUlicaNatpis;
  private JTextField txtSkrNaz;
  private JTextField txtDatumOd;
  private JTextField txtDatumDo;
  private JTextField txtSumaOd;
  private JTextField txtSumaDo;

  private static final long serialVersionUID = 1L;

  public IzvPregledKomitenata(Application app) {
    super(app);
    setTitle("Pregled korisnika");
    pack();
  }

  @Override
  protected void initComponents() {
		// Each code field accepts at most six digits and is checked through unosIspravanDo when it
		// loses focus.
		txtKategorija = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKategorija.setDocument(new NumberDocument(6));
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField(336);
		// On focus loss, looks up the typed code in the SIFRA column of KATEGORIJA and shows its
		// NAZIV in the caption field. Validation later reads an empty caption as an unknown code.
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis, "KATEGORIJA",
				"SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija,application));
		
		txtMesto = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtMesto.setDocument(new NumberDocument(6));
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(336);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto,application));
		
		txtUlica = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtUlica.setDocument(new NumberDocument(6));
		txtUlica.addFocusListener(new ProveraUnosaListener(this));
		txtUlicaNatpis = SwingUtil.createReadOnlyTextField(336);
		// The street field gets no name lookup here because its lookup must be filtered by place,
		// so unosIspravanDo attaches it once the place is known.
		txtUlica.addKeyListener(KeyListeners.browseUlica(txtUlica,application));
		
		txtSkrNaz= SwingUtil.createSelectAllTextField(100, true);
		txtSkrNaz.setDocument(new StringDocument(40));
		txtSkrNaz.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(100, true);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(100, true);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());

		txtSumaOd = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
		txtSumaOd.addFocusListener(new ProveraUnosaListener(this));
		txtSumaOd.setDocument(new NumberDocument(9, 3));
		
		txtSumaDo = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
		txtSumaDo.addFocusListener(new ProveraUnosaListener(this));
		txtSumaDo.setDocument(new NumberDocument(9, 3));
  }

  @Override
  protected void layoutComponentsEast(Container container) {
    JPanel content = createGridPane(3, 1);
    content.add(createButton(new IzvStampaPodatakaAction(this,"Pregled korisnika","komunal/IzvPregledKorisnika")));
    content.add(createButton(new IzvStampaPodatakaAction(this,"Pregled sporazuma","komunal/IzvPregledSporazuma")));
    container.add(content);
  }

  @Override
  protected void layoutComponentsNorth(Container container) {

  }

  @Override
  protected void layoutComponentsSouth(Container container) {

  }

  @Override
  protected void layoutComponentsWest(Container container) {
  	// Six rows, one per filter group, in the same order that unosIspravanDo walks the fields.
  	JPanel content = createGridPane(6, 1);

  	JPanel row = createFlowPane();
    row.add(SwingUtil.createJLabel("Kategorija: ", 100));
    row.add(txtKategorija);
    row.add(txtKategorijaNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Mjesto: ", 100));
    row.add(txtMesto);
    row.add(txtMestoNatpis);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Ulica: ", 100));
    row.add(txtUlica);
    row.add(txtUlicaNatpis);
    content.add(row);
    
    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Datum od: ", 100));
    row.add(txtDatumOd);
    row.add(SwingUtil.createJLabel("Datum do: ", 101));
    row.add(txtDatumDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Iznos Od:", 100));
    row.add(txtSumaOd);
    row.add(SwingUtil.createJLabel("Iznos Do:", 101));
    row.add(txtSumaDo);
    content.add(row);

    row = createFlowPane();
    row.add(SwingUtil.createJLabel("Kat. naziv:", 100));
    row.add(txtSkrNaz);
    content.add(row);
    
    container.add(content);
}
  /**
   * Copies every field into the filter state. Blank or unparsable codes and amounts become 0, and
   * the dates come from Util.strToDate; the later checks compare those dates with null.
   */
  public void saEkrana() {
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
		ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(), 0);
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		skrNaz = txtSkrNaz.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		sumaOd = NumberUtil.strToDoubleDef(txtSumaOd.getText().trim(), 0.0);
		sumaDo = NumberUtil.strToDoubleDef(txtSumaDo.getText().trim(), 0.0);

  }

  /**
   * Validates in screen order up to the given control, returning true as soon as the control
   * itself is reached, so only fields above it are checked. A code is invalid when it is non-zero
   * but its caption stayed empty. Example: for txtMesto with category 12 and an empty caption, it
   * shows an error, moves focus back to the category field and returns false.
   */
  public boolean unosIspravanDo(Component control) {
		saEkrana();

		if (control == txtKategorija)
			return true;
		if (kategorija != 0 && txtKategorijaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru kategorije!");
			SwingUtil.setFocusTo(txtKategorija, true);
			return false;
		}
		if (control == txtMesto)
			return true;
		if (mesto != 0 && txtMestoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru mjesta!");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		// Leaving the street field removes any earlier name listener and adds one limited to rows
		// whose MESTO equals the current place. It also rebinds the browse key to that place, so a
		// street code is resolved within the chosen place.
		if (control == txtUlica) {
			for (FocusListener l : txtUlica.getFocusListeners())
				if (l instanceof NazivPoKljucuListener) txtUlica.removeFocusListener(l);
			txtUlica.addFocusListener(
					new NazivPoKljucuListener(txtUlica, txtUlicaNatpis, "ULICA", "SIFRA", "NAZIV", "MESTO", Integer.valueOf(mesto)));
			KeyListeners.poveziBrowseUlica(txtUlica, application, mesto);
			return true;
		}

		if (ulica != 0 && txtUlicaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru ulice!");
			SwingUtil.setFocusTo(txtUlica, true);
			return false;
		}
		// The place and street codes together are set as conditions before findCol reads the ID
		// column of ulica.
		dodajUslov("MESTO", mesto);
		dodajUslov("SIFRA", ulica);

		CursorTableModel rs = findCol("ulica", "ID");
		// An empty result leaves ulicaid at 0, so the report then ignores the street.
		boolean result = !rs.isEmpty();
		ulicaid = result ? rs.getIntAtCol("ID") : 0;
		
		if (control == txtDatumOd)
			return true;
		if (control == txtDatumDo)
			return true;
		// Dates must come as a pair: text in one field without a parsed date in the other is
		// rejected, and focus moves to the missing field.
		if (txtDatumOd.getText().length() != 0&&datumDo==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		if (txtDatumDo.getText().length() != 0&&datumOd==null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		// Only a to date strictly earlier than the from date fails; equal dates pass because
		// before is strict.
		if (txtDatumDo.getText().length() != 0 && datumDo.before(datumOd)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od mora biti manji od datuma do!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (control == txtSumaOd)
			return true;
		if (control == txtSumaDo)
			return true;
		if (control == txtSkrNaz)
				return true;

		return true;
	}


  /**
   * Builds report captions and asks for print options. SQL and parameters are assembled only when
   * the dialog is confirmed.
   */
  @Override
  public void printPressed(Component aControl, String aName, String aReport) {
	  Map<String, Object> paramsMap = new HashMap<String, Object>();
	    
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// A missing date is sent as the placeholder string "01.01.0001" rather than null.
		paramsMap.put("datum_od", datumOd == null ? "01.01.0001":Util.formatDate(datumOd));
		paramsMap.put("datum_do", datumDo == null ? "01.01.0001":Util.formatDate(datumDo));
		System.out.println("----------------------PARAMETRI="+(datumOd == null ? "":Util.formatDate(datumOd))); 

		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport,
			    aName);
		    if(sd.execute()){
		    	paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		    	String where="";
		    	ArrayList params=new ArrayList();
		    	// Values must be added in exactly the order their ? placeholders appear in the
		    	// SQL: company, categories, place, street ID, dates, lower amount, upper amount.
		    	params.add(Procedure.sifra_preduzeca);
		    	// A name filter takes priority over the category code. Every category whose name
		    	// contains the text adds one placeholder, and the placeholders are OR-ed inside
		    	// one parenthesized group. With matching codes 3 and 7 the clause becomes "
		    	// AND(K.KATEGORIJA = ? OR K.KATEGORIJA = ? )", and 3 and 7 follow the company in
		    	// params.
		    	if (skrNaz.length()!=0){
		    		String sql_skrNaz="";
		    		ArrayList paramsSkrNaz=new ArrayList();
 		    		// Wildcards on both sides make this a contains match, bound as a parameter
 		    		// rather than spliced into the SQL.
 		    		paramsSkrNaz.add("%"+skrNaz+"%");
		    		sql_skrNaz= "SELECT SIFRA FROM kategorija WHERE NAZIV LIKE ?";
				CursorTableModel c_skrNaz=DataCollector.vratiKursorZa(sql_skrNaz, paramsSkrNaz);
				for (int i=0;i<c_skrNaz.getRowCount();i++){
						params.add(c_skrNaz.getIntAtCol(i,"SIFRA"));
						where+=i==0?" AND(K.KATEGORIJA = ?":" OR K.KATEGORIJA = ? ";
				}
				   // If no category matches, printing is aborted with focus on the name field;
				   // without this return, where would hold only the closing parenthesis.
				   if (c_skrNaz.getRowCount()==0) {
					   SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravan naziv");
						SwingUtil.setFocusTo(txtSkrNaz, true);
						return;
				   }
				where+=")";		    		
		    	}else{
		 
		    		if (kategorija!=0){
		    			System.out.println("--------------------------------------------------------KATEGORIJA="+kategorija); 

		    			where+=" AND K.KATEGORIJA = ? ";
		    			params.add(kategorija);
		    		}
		    	}
		    	if (mesto!=0) 
		    		params.add(mesto);
		    		
		    	if (ulicaid!=0) 
		        		params.add(ulicaid);
		    
		    	// Dates are bound only for the agreements report and only when the from field has
		    	// text; unosIspravanDo rejects a from date without a to date.
		    	if (aName.equalsIgnoreCase("Pregled sporazuma")&&txtDatumOd.getText().length()!=0){
		    		params.add(datumOd);
		    		params.add(datumDo);
		    	}	
		    	
		    	// Zero bounds are skipped here and in the HAVING clause alike, which keeps
		    	// placeholders and values in step.
		    	if (sumaOd!=0) 
		    		params.add(sumaOd);
		    	
		    	if (sumaDo!=0) 
		    		params.add(sumaDo);
		    	
		    	
				String sql_report="";
			  	// The agreements report starts from sporazum and gives one row per agreement. It
			  	// computes each customer's balance with a subquery summing debit minus credit over
			  	// nal. The other report starts from komt, joins nal and sums the same difference
			  	// for each group.
			  	if (aName.equalsIgnoreCase("Pregled sporazuma")){


			  	// In both queries the HAVING part depends on which amount bounds are set. Only a
			  	// from bound gives SALDO >= ?, both bounds give SALDO >= ? AND SALDO <= ?, and
			  	// only a to bound gives SALDO <= ?. For example, sumaOd 100 with sumaDo 0 yields
			  	// HAVING SALDO >= ?, with 100 as the last parameter.
			  	sql_report="SELECT IF(K.AKTIVAN,'DA','NE')AKTIVAN,(K.SIFRA)SIFKOR,(K.BROJSTANJ)POVRSINA,TRIM(K.NAZIV)NAZIV,K.KATEGORIJA," +
		  	"(TRIM(KAT.NAZIV))KAT_NAZIV, " +
		  	"(UL.SIFRA)ULICA,(TRIM(UL.NAZIV))UL_NAZ," +
		  	"K.KUCNIBR,K.MESTO,(TRIM(M.NAZIV))MESTO_NAZ," +
		  	"(SELECT COALESCE(SUM(COALESCE(N.DUGUJE-N.POTRAZ,0)),0) FROM nal AS N WHERE N.KOMTID=K.ID)SALDO, " +
		  	"S.DATUM,S.BROJ,S.ZASTUPNIK,S.IZNOS " +

		  	" FROM sporazum AS S" +
		  	" LEFT OUTER JOIN komt AS K ON K.ID=S.KOMTID" +
		  	" LEFT OUTER JOIN ulica AS UL ON K.ULICAID=UL.ID" +
		  	" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" +
		  	" LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA" +
			" WHERE K.SIFRAP=? "+ where + 
			(mesto!=0?" AND K.MESTO=?":"")+
			(ulicaid!=0?" AND K.ULICAID=? ":"")+
			(datumOd==null?" ":" AND S.DATUM>=? AND S.DATUM<=?")+
			" GROUP BY K.MESTO,UL.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA,S.DATUM,S.BROJ,S.ZASTUPNIK,S.IZNOS"+
			(!aName.equalsIgnoreCase("Pregled isključenih korisnika")?
			( (sumaOd!=0?" HAVING SALDO >= ? ":"")+
			(sumaOd!=0&sumaDo!=0?" AND SALDO <= ? ":"")+
			(sumaOd==0&sumaDo!=0?" HAVING SALDO <= ? ":"")):((sumaOd!=0?" HAVING STANJE >= ? ":"")+
			(sumaOd!=0&&sumaDo!=0?" AND STANJE <= ? ":"")+
			(sumaOd==0&&sumaDo!=0?" HAVING STANJE <= ? ":""))			
			);			
			
			}else
				  	sql_report="SELECT IF(K.AKTIVAN,'DA','NE')AKTIVAN,(K.SIFRA)SIFKOR,(K.BROJSTANJ)POVRSINA,TRIM(K.NAZIV)NAZIV,K.KATEGORIJA," +
				  	"(TRIM(KAT.NAZIV))KAT_NAZIV, " +
				  	"(UL.SIFRA)ULICA,(TRIM(UL.NAZIV))UL_NAZ," +
				  	"K.KUCNIBR,K.MESTO,(TRIM(M.NAZIV))MESTO_NAZ," +
				  	"SUM(COALESCE(N.DUGUJE-N.POTRAZ,0))SALDO" +
				  	" FROM komt AS K" +
				  	" LEFT OUTER JOIN ulica AS UL ON K.ULICAID=UL.ID" +
				  	" LEFT OUTER JOIN mesto AS M ON K.MESTO=M.SIFRA" +
				  	" LEFT OUTER JOIN kategorija AS KAT ON K.KATEGORIJA=KAT.SIFRA" +
				  	" LEFT OUTER JOIN nal AS N ON K.ID=N.KOMTID" +
					" WHERE K.SIFRAP=? "+ where + 
					(mesto!=0?" AND K.MESTO=?":"")+
					(ulicaid!=0?" AND K.ULICAID=? ":"")+
					(aName.equalsIgnoreCase("Pregled isključenih korisnika")?(datumOd==null?" AND K.DATUM_ISKLJ<>'0001-01-01'":" AND K.DATUM_ISKLJ>? AND K.DATUM_ISKLJ<?"):"")+
					" GROUP BY K.KATEGORIJA,K.PODKATEGORIJA,K.MESTO,UL.SIFRA,0+K.KUCNIBR,K.KUCNIBR,K.SIFRA"+
					(!aName.equalsIgnoreCase("Pregled isključenih korisnika")?
					((sumaOd!=0?" HAVING SALDO >= ? ":"")+
					(sumaOd!=0&sumaDo!=0?" AND SALDO <= ? ":"")+
					(sumaOd==0&sumaDo!=0?" HAVING SALDO <= ? ":"")):((sumaOd!=0?" HAVING STANJE >= ? ":"")+
					(sumaOd!=0&&sumaDo!=0?" AND STANJE <= ? ":"")+
					(sumaOd==0&&sumaDo!=0?" HAVING STANJE <= ? ":""))			
					);	
					
					// Hands the report path, the SQL, the positional parameters, the captions and
					// the dialog's printer choices to PokreniReport.
					new PokreniReport(aReport,sql_report,params,paramsMap, application, sd.naStampac,sd.stampacOpciono);
		    }
  }
}
