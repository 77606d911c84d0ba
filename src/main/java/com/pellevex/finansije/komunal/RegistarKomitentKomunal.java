/*
 * Maintains records of the komt table in a Swing form that pairs a list table, filled from
 * SQL_LIST, with input fields that show one record at a time. Data moves from the screen into the
 * private fields through saEkrana, from the fields back to the screen through naEkran, and from
 * the database into the fields through citanje; upis and brisanje then write or delete using those
 * fields. unosIspravanDo checks entries in screen order, stopping at the control it is given, and
 * looks up the komt and ulica row IDs along the way. When Opcije.komtpred is set, the list query,
 * citanje, upis, brisanje and onClose all add an SIFRAP condition from Procedure.sifra_preduzeca.
 */
package com.pellevex.finansije.komunal;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.PrevodCirilica;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * slogPronadjen, tblSpisak, pnlButtons, potvrda and application are inherited, as are the
 * dodajUslov, dodajUpis, readTab, findCol, insertTab, deleteTab and provjera helpers, since none
 * of them is declared here.
 */
public class RegistarKomitentKomunal extends RegistarFrame
{

	private static final long serialVersionUID = -4255821557716224068L;


	/**
	 * Evaluated once when the class is initialized. The WHERE clause and its single placeholder
	 * are present only if Opcije.komtpred was true at that moment, and onShow must then supply
	 * exactly one parameter.
	 */
	public static final String opcG = Opcije.komtpred ? " where K.SIFRAP=? " : "";
	/**
	 * Address is the street name, a space and the house number, e.g. NAZIV "Nova" with KUCNIBR "7"
	 * gives "Nova 7". The LEFT OUTER JOIN keeps komt rows whose ULICAID matches no ulica row.
	 * Column 0 is Sifra, which onItemSelect reads.
	 */
	public static final String SQL_LIST=
			   "select K.SIFRA as 'Sifra', K.NAZIV as 'Naziv', CONCAT(U.NAZIV,' ',K.KUCNIBR) as 'Adresa' from komt K LEFT OUTER JOIN ulica AS U ON  K.ULICAID=U.ID " + opcG + " order by SIFRA";



	/**
	 * These fields hold one komt record plus the captions joined to it; all of the reads, writes
	 * and screen transfers below go through them.
	 */
	private int mesto=0;
	private int sifra=0;
	/**
	 * Row ID of the record, distinct from the user-entered code sifra. brisanje deletes by it, and
	 * unosIspravanDo refreshes it from the code.
	 */
	private int komtid=0;
	private String naziv="";
	private String nazivcir="";
	private String tel="";
	private String email="";
	private String identbroj="";
	private String opis1="";
	private String opis2="";
	private String opis3="";
	/**
	 * Street code, either typed in or read as ulica.SIFRA by citanje. ulicaid is the ulica row ID
	 * that upis stores in komt.ULICAID.
	 */
	private int ulica=0;
	private int ulicaid=0;
	/**
	 * Shown by naEkran, but upis builds ADRESA from the txtUlicaNatpis text rather than from this
	 * value.
	 */
	private String ulicaNatpis="";
	private String kucnibr="";
	/**
	 * Read from ZIRORACKM and written back by upis. No input field shows it or changes it.
	 */
	private String ziroracKM="";
	private int kategorija=0;
	/**
	 * NAZIV of the korisnik row whose JAVNA equals the record's SIFKOR, filled by citanje.
	 */
	private String upisao="";
	/**
	 * DATUM_U as read; upis always writes the current time to that column instead.
	 */
	private Date datupisa=null;
	/**
	 * DATUM_ISKLJ; when it is null, upis writes a fixed date parsed from a literal.
	 */
	private Date datum=null;
	/**
	 * Kept in the column BROJSTANJ.
	 */
	private double povrsina=0.0;
	private int op=0;
	private int apr=0;








	//=========== CONTROLS =============
	private JTextField txtSifra;
	/**
	 * Read-only, filled by the PrviSlobodanBrojListener attached to txtSifra.
	 */
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	private JTextField txtNazivCir;

	private JTextField txtMesto;
	private JTextField txtOp;
	private JTextField txtApr;
	private JTextField txtTel;

	/**
	 * Caption filled by the NazivPoKljucuListener on txtMesto, which takes NAZIV from MESTO by
	 * SIFRA.
	 */
	private JTextField txtMestoNatpis;

	private JTextField txtEmail;
	private JTextField txtIdentbroj;
	private JTextField txtOpis1;
	private JTextField txtOpis2;
	private JTextField txtOpis3;
	private JTextField txtUlica;


	/**
	 * unosIspravanDo treats a non-zero street code with an empty caption here as an unknown code.
	 */
	private JTextField txtUlicaNatpis;
	private JTextField txtKucnibr;
	private JTextField txtPovrsina;

	private JTextField txtKategorija;
	private JTextField txtKategorijaNatpis;

	private JTextField txtUpisao;
	private JTextField txtDatUpisa;
	private JTextField txtDatum;



	/**
	 * Created after super(aApp), queried in onShow and requeried after every successful action.
	 */
	private DBTableModel mdlSpisak;



	//=========== CONSTRUCTORS =============

	/**
	 * Creates a new RegistarKomitentKomunal form
	 */
	public RegistarKomitentKomunal(Application aApp)
	{
		super(aApp);
		this.setTitle("Registar korisnika");
		mdlSpisak = new DBTableModel();
		// The table starts with an empty model; onShow runs the query.
		getTable().setModel(mdlSpisak);
		pack();
	}

	/**
	 * Builds the inputs and wires their focus and key listeners. The browse and caption listeners
	 * take the application and their partner caption fields as arguments.
	 */
	protected void initComponents()
	{
		// F6 opens KarticaKomitentaKomunal for the sifra field, i.e. the code last set by saEkrana
		// or citanje, not necessarily the text currently in txtSifra.
		KeyListener kartica=new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode()==KeyEvent.VK_F6){
					KarticaKomitentaKomunal form=new KarticaKomitentaKomunal(application,sifra);
					application.showFrame(form);

				}
				
			}
		};
		
		
		
		//Spisak
		tblSpisak = getTable(450, 210);
		txtSifra = SwingUtil.createSelectAllTextField(90, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(11));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(297);
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		// Takes the table and column names, Opcije.komtpred, potvrda and "SIFRAK", and writes its
		// result into txtSlobodnaSifra.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KOMT", "SIFRA",Opcije.komtpred, potvrda,"SIFRAK"));
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra,application, potvrda));





		txtNaziv = SwingUtil.createSelectAllTextField(373, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(80));
		// On focus this listener receives the whole frame; onItemSelect fires the same listener
		// directly through odreagujZa.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));
		txtNaziv.addKeyListener(kartica);

		txtNazivCir = SwingUtil.createSelectAllTextField(373, true);
		txtNazivCir.addFocusListener(new ProveraUnosaListener(this));
		txtNazivCir.setDocument(new StringDocument(80));
		txtNazivCir.addKeyListener(kartica);


		txtOpis1 = SwingUtil.createSelectAllTextField(389, true);
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.setDocument(new StringDocument(100));
		txtOpis1.addKeyListener(kartica);


		txtMesto = SwingUtil.createSelectAllTextField(90, true,SwingConstants.RIGHT);
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMesto.setDocument(new NumberDocument(6));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(297);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis,"MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto,application));
		txtMesto.addKeyListener(kartica);


		// Gets no caption listener here; povezUlicaListener adds one bound to the current mesto.
		txtUlica = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);
		txtUlica.addFocusListener(new ProveraUnosaListener(this));
		txtUlica.setDocument(new NumberDocument(6));
		txtUlicaNatpis = SwingUtil.createReadOnlyTextField( 332);
		// Browsing starts unbound to a mesto; unosIspravanDo rebinds it through
		// KeyListeners.poveziBrowseUlica once mesto is valid.
		txtUlica.addKeyListener(KeyListeners.browseUlica(txtUlica, application));
		txtUlica.addKeyListener(kartica);

		txtKucnibr = SwingUtil.createSelectAllTextField(90, true);
		txtKucnibr.addFocusListener(new ProveraUnosaListener(this));
		txtKucnibr.setDocument(new StringDocument(25));
		txtKucnibr.addKeyListener(kartica);

		txtKategorija = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);
		txtKategorija.addFocusListener(new ProveraUnosaListener(this));
		txtKategorija.setDocument(new NumberDocument(6));



		txtOp = SwingUtil.createSelectAllTextField(25, true,SwingConstants.RIGHT);
		txtOp.addFocusListener(new ProveraUnosaListener(this));
		txtOp.setDocument(new NumberDocument(1));

		txtApr = SwingUtil.createSelectAllTextField(25, true,SwingConstants.RIGHT);
		txtApr.addFocusListener(new ProveraUnosaListener(this));
		txtApr.setDocument(new NumberDocument(1));

		txtDatum = SwingUtil.createSelectAllTextField(75, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the date goes to the first button, so pnlButtons must already hold at least one
		// component when initComponents runs, or getComponent(0) throws.
		txtDatum.setNextFocusableComponent(pnlButtons.getComponent(0));



		txtKategorijaNatpis = SwingUtil.createReadOnlyTextField( 250);
		txtKategorija.addFocusListener(new NazivPoKljucuListener(txtKategorija, txtKategorijaNatpis,"KATEGORIJA", "SIFRA", "NAZIV"));
		txtKategorija.addKeyListener(KeyListeners.browseKategorija(txtKategorija, application));
		txtKategorija.addKeyListener(kartica);

		txtPovrsina = SwingUtil.createSelectAllTextField(55, true,SwingConstants.RIGHT);

		txtPovrsina.addFocusListener(new ProveraUnosaListener(this));
		txtPovrsina.setDocument(new NumberDocument(9, 3));
		txtPovrsina.addKeyListener(kartica);
				
		txtOpis2 = SwingUtil.createSelectAllTextField(389, true);
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2.setDocument(new StringDocument(150));
		txtOpis2.addKeyListener(kartica);

		txtOpis3 = SwingUtil.createSelectAllTextField(389, true);
		txtOpis3.addFocusListener(new ProveraUnosaListener(this));
		txtOpis3.setDocument(new StringDocument(150));
		txtOpis3.addKeyListener(kartica);
		

		txtEmail = SwingUtil.createSelectAllTextField(389, true);
		txtEmail.addFocusListener(new ProveraUnosaListener(this));
		txtEmail.setDocument(new StringDocument(150));
		txtEmail.addKeyListener(kartica);

		txtTel = SwingUtil.createSelectAllTextField(180, true);
				txtTel.setDocument(new StringDocument(40));
				txtTel.addKeyListener(kartica);
						
		txtIdentbroj = SwingUtil.createSelectAllTextField(151, true);
		txtIdentbroj.addFocusListener(new ProveraUnosaListener(this));
		txtIdentbroj.setDocument(new StringDocument(40));
		txtIdentbroj.addKeyListener(kartica);


		// Read-only; only naEkran fills these two fields.
		txtUpisao = SwingUtil.createReadOnlyTextField( 106);
		txtDatUpisa = SwingUtil.createReadOnlyTextField( 180);




	}

	protected void layoutComponents(Container aContainer)
	{
		// West holds every input row; east gets the panel from layoutComponentsEast.
		aContainer.setLayout(new BorderLayout());
		aContainer.add(layoutComponentsWest(), BorderLayout.WEST);
		aContainer.add(layoutComponentsEast(), BorderLayout.EAST);
	}

	protected JPanel layoutComponentsWest()
	{

		// Thirteen grid rows, each a flow pane holding a label and its fields.
		JPanel content = createGridPane(13,1); // layout

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:",100));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 100));
		row.add(txtNaziv);
		row.add(txtApr);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv cir:", 100));
		row.add(txtNazivCir);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komentar:", 100));
		row.add(txtOpis1);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 100));
		row.add(txtMesto);
		row.add(txtMestoNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ulica:", 100));
		row.add(txtUlica);
		row.add(txtUlicaNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kućni br.:", 100));
		row.add(txtKucnibr);
		row.add(SwingUtil.createJLabel("Površina:", 242));
		row.add(txtPovrsina);
		content.add(row);


		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategor.:", 100));
		row.add(txtKategorija);
		row.add(txtKategorijaNatpis);

		row.add(SwingUtil.createJLabel("Pepeo:", 57));
		row.add(txtOp);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("ID:", 100));
		row.add(txtIdentbroj);


		row.add(SwingUtil.createJLabel("Tel.:", 57));
		row.add(txtTel);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("OPIS:", 100));
		row.add(txtOpis2);
	
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("OPIS:", 100));
		row.add(txtOpis3);
	
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("EMAIL:", 100));
		row.add(txtEmail);
	
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 100));
		row.add(txtDatum);
		row.add(SwingUtil.createJLabel("Op:", 30));
		row.add(txtUpisao);
		row.add(txtDatUpisa);
		content.add(row);

		content.add(row);
		return content;
	}

	protected JPanel layoutComponentsEast()
	{
		// An empty five-row grid; nothing is added to it.
		return createGridPane(5,1);
	}

	@Override
	public void onShow()
	{
		ArrayList<Object> params = new ArrayList<Object>();
		// The list is built every time but passed only when Opcije.komtpred is set, matching the
		// placeholder in SQL_LIST.
		params.add(new Integer(Procedure.sifra_preduzeca));
		mdlSpisak.setQuery(SQL_LIST,Opcije.komtpred ? params : null);
		configureTable();
	}



	@Override
	protected void configureTable()
	{
		// Skips setup while the model has no columns, as before any query has produced a result.
		if (mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", 40,60,150);
		SwingUtil.setColumn(tblSpisak, "Naziv",80, 100, 300);

		super.configureTable();
	}

	/**
	 * Copies the inputs into the fields, with 0 or 0.0 as the fallback for the numeric ones.
	 * komtid, ulicaid, ulicaNatpis, upisao, datupisa and ziroracKM are left untouched because they
	 * come only from database lookups.
	 */
	public void saEkrana()
	{

		// For example, an empty txtMesto gives mesto 0, which unosIspravanDo then rejects.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		nazivcir = txtNazivCir.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		op = NumberUtil.strToIntDef(txtOp.getText().trim(), 0);
		apr = NumberUtil.strToIntDef(txtApr.getText().trim(), 0);
		tel = txtTel.getText().trim();
		identbroj = txtIdentbroj.getText().trim();
		opis1 = txtOpis1.getText().trim();
		opis2 = txtOpis2.getText().trim();
		opis3 = txtOpis3.getText().trim();
		email = txtEmail.getText().trim();
		ulica = NumberUtil.strToIntDef(txtUlica.getText().trim(), 0);
		kucnibr = txtKucnibr.getText().trim();
		kategorija = NumberUtil.strToIntDef(txtKategorija.getText().trim(), 0);
		povrsina = NumberUtil.strToDoubleDef(txtPovrsina.getText().trim(), 0.0);

		datum = Util.strToDate(txtDatum.getText().trim());

	}


	/**
	 * When slogPronadjen is false, every input except txtSifra is cleared and txtSifra keeps
	 * sifra, so a new record can be typed under that code. Captions are refreshed last, after the
	 * code fields hold their new text.
	 */
	public void naEkran()
	{


		// Editing is re-enabled on these four fields on every call.
		txtKategorija.setEditable(true);
		txtPovrsina.setEditable(true);
		txtOp.setEditable(true);
		txtNaziv.setEditable(true);

		txtSifra.setText(String.valueOf(sifra));
		System.out.println("OPCIJE: komtpred "+Opcije.komtpred);
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtNazivCir.setText(slogPronadjen ? nazivcir : "");
		txtMesto.setText(slogPronadjen ? String.valueOf(mesto) : "");
		txtOp.setText(slogPronadjen ? String.valueOf(op) : "");
		txtApr.setText(slogPronadjen ? String.valueOf(apr) : "");
		txtTel.setText(slogPronadjen ? tel : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj : "");
		txtOpis1.setText(slogPronadjen ? opis1 : "");
		txtOpis2.setText(slogPronadjen ? opis2 : "");
		txtOpis3.setText(slogPronadjen ? opis3 : "");
		txtEmail.setText(slogPronadjen ? email : "");
		txtUlica.setText(slogPronadjen ? String.valueOf(ulica) : "");
		txtUlicaNatpis.setText(slogPronadjen ? ulicaNatpis : "");
		txtKucnibr.setText(slogPronadjen ? String.valueOf(kucnibr) : "");
		txtKategorija.setText(slogPronadjen ? String.valueOf(kategorija) : "");
		// Shown through String.valueOf, e.g. 12.5 appears as "12.5" and 0.0 as "0.0".
		txtPovrsina.setText(slogPronadjen ? String.valueOf(povrsina) : "");
		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");
		txtUpisao.setText(slogPronadjen ? String.valueOf(upisao) : "");
		txtDatUpisa.setText(slogPronadjen ? Util.formatDateTime(datupisa) : "");
		System.out.println("Util.formatDateTime(datupisa)---"+(slogPronadjen ? Util.formatDateTime(datupisa) : ""));
		
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtKategorija);
		povezUlicaListener();

	}

	/**
	 * The int mesto is copied into the listener when it is built, so the listener must be rebuilt
	 * whenever mesto changes. Older NazivPoKljucuListener instances are removed first so that only
	 * one lookup runs on focus.
	 */
	private void povezUlicaListener()
	{
		for (FocusListener l : txtUlica.getFocusListeners())
			if (l instanceof NazivPoKljucuListener)
				txtUlica.removeFocusListener(l);
		txtUlica.addFocusListener(new NazivPoKljucuListener(txtUlica, txtUlicaNatpis,"ULICA", "SIFRA", "NAZIV","MESTO", mesto));
	}

	public void actionPerformed(ActionEvent e)
	{

	}

	/**
	 * Checks fields in screen order and returns true as soon as aControl is reached, so each
	 * control only needs the fields before it to be valid. It returns false at the first failed
	 * check, after showing a message and moving focus. Example: with aControl txtKucnibr, sifra
	 * 15, naziv "A" and an empty txtMesto, mesto becomes 0, the mesto check fails and focus moves
	 * to txtMesto.
	 */
	public boolean unosIspravanDo(Component aControl)
	{
		// Prebaci podatke sa ekrana u lokalne varijable
		if (aControl == txtSifra)
		{
			// Reaching the code field clears the form while keeping the typed code.
			slogPronadjen = false;
			naEkran();
			return true;
		}
		saEkrana();

		if (sifra == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru KOMITENTA je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		// Dohvati ID komitenta iz baze
		dodajUslov("SIFRA", sifra);

		// Looked up by SIFRA alone; komtid becomes 0 when no row has the code, as for a new one.
		CursorTableModel rs = findCol("komt", "ID");
		boolean result = !rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;
		if (aControl == txtNaziv)
			return true;



		//Validacija komitenta
		if (naziv.length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Naziv opisa je neophodno unijeti.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		// txtApr sits on the naziv row and passes once naziv is present.
		if(aControl==txtApr)
			return true;
		if (aControl == txtNazivCir)
		{
			// Overwrites txtNazivCir with PrevodCirilica.prevedi(naziv), whatever was typed there
			// before.
			txtNazivCir.setText(PrevodCirilica.prevedi(naziv));
			return true;
		}
		if (aControl == txtOpis1)
			return true;


		// Validacija mesta
		if ( aControl == txtMesto)
			return true;
		// Every control after txtMesto requires a non-zero mesto.
		if ( mesto == 0 )
		{
			SwingUtil.prikaziNeispravanUnos(this, "Šifru mjesta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}

		//Validacija ulice
		if(aControl==txtUlica)
		{
			// The street lookup and browse are rebound to the now valid mesto before a street code
			// is typed.
			povezUlicaListener();
			KeyListeners.poveziBrowseUlica(txtUlica, application,mesto);
			return true;
		}
		// Street code 0 is accepted with no caption; a non-zero code needs the caption that its
		// lookup fills.
		if ( ulica != 0 && txtUlicaNatpis.getText().length() == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste neispravnu šifru ulice!");
			SwingUtil.setFocusTo(txtUlica, true);
			return false;
		}


		// Dohvati ID ulice iz baze
		dodajUslov("MESTO", mesto);
		dodajUslov("SIFRA", ulica);
		// The street ID is looked up by both MESTO and SIFRA; ulica 0 or no match gives ulicaid 0.
		rs = findCol("ulica", "ID");
		result = ! rs.isEmpty();
		ulicaid = result ? rs.getIntAtCol("ID") : 0;

		// The remaining controls are accepted without further checks.
		if (aControl == txtKucnibr)
			return true;
		if (aControl == txtKategorija)
			return true;
		if (aControl == txtOp)
			return true;
		if (aControl == txtPovrsina)
			return true;
		if(aControl == txtIdentbroj)
			return true;
		if (aControl==txtTel)
			return true;
		if (aControl==txtOpis2)
			return true;
		if (aControl==txtOpis3)
					return true;
		if (aControl == txtEmail)
			return true;
		if (aControl == txtDatum)
			return true;
		if (aControl == txtUpisao)
			return true;
		if (aControl == txtDatUpisa)
			return true;



		return true;
	}

	@Override
	public void deletePressed(Component aControl)
	{

		// Read the record
		citanje();
		// Re-reads the record by the code on screen so the prompt shows the stored naziv. Nothing
		// happens if no record is found or the prompt is declined.
		if (!slogPronadjen)
			return;

		// Potvrdi brisanje
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Komitent \""+naziv+"\"");
		if( !potvrda ) return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl)
	{
		StampaKomitentKomunalac forma	= new StampaKomitentKomunalac(application);
	
		application.showFrame(forma);
	}


	//=========== DATABASE FUNCTIONS =============





	public boolean citanje()
	{


		// Runs first so sifra reflects txtSifra; the reads below then replace the other fields it
		// set.
		saEkrana();

		// Read the client

		if ( Opcije.komtpred ) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca );
		}
		dodajUslov("SIFRA", sifra);


		// Each read uses the conditions added just before it: komt by code, then ulica by ID, then
		// korisnik by JAVNA. When no komt row exists, every field gets its default and the street
		// lookup runs with ID 0.
		CursorTableModel rs = readTab("komt");
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		nazivcir = slogPronadjen ? rs.getStringAtCol("NAZIVCIR") : "";
		ulicaid = slogPronadjen ? rs.getIntAtCol("ULICAID") : 0;
		komtid = slogPronadjen ? rs.getIntAtCol("ID") : 0;
		kucnibr = slogPronadjen ? rs.getStringAtCol("KUCNIBR") : "";
		kategorija = slogPronadjen ? rs.getIntAtCol("KATEGORIJA"): 0;
		povrsina = slogPronadjen ? rs.getDoubleAtCol("BROJSTANJ") : 0;
		mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
		op = slogPronadjen ? rs.getIntAtCol("OP") : 0;
		apr = slogPronadjen ? rs.getIntAtCol("APR") : 0;
		tel = slogPronadjen ? rs.getStringAtCol("TEL") : "";
		ziroracKM = slogPronadjen ? rs.getStringAtCol("ZIRORACKM") : "";
		email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
		identbroj = slogPronadjen ? rs.getStringAtCol("MATICNI") : "";
		opis1 = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getStringAtCol("OPIS2") : "";
		opis3 = slogPronadjen ? rs.getStringAtCol("OPIS3") : "";
		// Kept local only to find the name of the korisnik row.
		int sifkor  = slogPronadjen ? rs.getIntAtCol("SIFKOR") : 0;
		datupisa =  slogPronadjen ? rs.getDateTimeAtCol("DATUM_U") : null;
		datum = slogPronadjen ? rs.getDateAtCol("DATUM_ISKLJ") : null;



		// Read the street
		dodajUslov("ID", ulicaid);

		rs = readTab("ulica");
		boolean result = ! rs.isEmpty();
		ulicaNatpis = result ? rs.getStringAtCol("NAZIV") : "" ;
		// The screen shows the street's SIFRA code, not its row ID.
		ulica = result ? rs.getIntAtCol("SIFRA") : 0 ;

		// upis writes Procedure.kor_javna into SIFKOR, so this lookup finds the korisnik whose
		// JAVNA matched that value at write time.
		dodajUslov( "JAVNA", sifkor );
		rs =readTab("korisnik");
		result = ! rs.isEmpty();
		upisao = result ? rs.getStringAtCol("NAZIV") : "";

		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtUlica);
		NazivPoKljucuListener.odreagujZa(txtKategorija);



		return slogPronadjen;
	}

	/**
	 * Sends every field to insertTab, with SIFRA (and SIFRAP) as conditions. ulicaid must already
	 * be set, by citanje or by unosIspravanDo.
	 */
	public boolean upis()
	{
		// Write the record
		if ( Opcije.komtpred ) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("sifra",sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("NAZIVCIR", nazivcir);
		// Caption "Nova" and kucnibr "7" give "Nova 7"; an empty caption gives " 7".
		dodajUpis("ADRESA",txtUlicaNatpis.getText().trim()+" "+kucnibr);
		dodajUpis("MESTO", mesto);
		dodajUpis("OP",op);
		dodajUpis("APR",apr);
		dodajUpis("TEL", tel);
		dodajUpis("ZIRORACKM", ziroracKM);
		dodajUpis("EMAIL", email);
		dodajUpis("MATICNI", identbroj);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);
		dodajUpis("OPIS3", opis3);
		dodajUpis("ULICAID", ulicaid);
		dodajUpis("KUCNIBR", kucnibr);
		dodajUpis("KATEGORIJA", kategorija);
		dodajUpis("BROJSTANJ", povrsina);
		dodajUpis("SIFKOR", Procedure.kor_javna);
		dodajUpis("DATUM_U", new Date());
		dodajUpis("DATUM_ISKLJ", (datum==null ? Util.strToDate("01.01.0001"): datum));
		return insertTab("komt");
	}

	public boolean brisanje()
	{



		boolean result = false;
		if (Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		// Finds the row ID by code; a code matching no row leaves komtid 0, and the checks below
		// then run with 0.
		CursorTableModel rs = findCol("komt", "ID");
		result = ! rs.isEmpty();
		komtid = result ? rs.getIntAtCol("ID") : 0;



		// The || chain stops at the first table that has a row for komtid; any hit blocks the
		// delete.
		if (provjera("nal", "KOMTID", komtid) || provjera("korstanj", "KOMTID", komtid) 
				|| provjera("nosiocks", "KOMTID", komtid) || provjera("nosiocks", "NOSIOCID", komtid)
				|| provjera("nosiocfa", "KOMTID", komtid) || provjera("nosiocfa", "NOSIOCID", komtid))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Ne možete brisati komitenta na kojem postoji promet!");
			SwingUtil.setFocusTo(txtSifra, true);
			result = false;
		}
		else
		{
			// Deletes by the row ID found above, not by code.
			dodajUslov("ID", komtid);
			result = deleteTab("komt");
		}

		return result;
	}

	public void posleUspeleAkcije()
	{
		// Refresh the list table model and clear the input panel
		mdlSpisak.requery();
		this.slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}



	//=========== EVENTS =============

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
	{
		// Takes column 0, which is Sifra in SQL_LIST.
		txtSifra.setText( mdlSpisak.getValueAt(aRow, 0).toString() );
		// In edit mode, focusing txtNaziv runs its focus listeners; otherwise
		// SviPodaciZaSifruListener is fired directly.
		if (aEditMode)
			SwingUtil.setFocusTo(txtNaziv, true);
		else
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
	}

	public void onClose()
	{
		if ( Opcije.komtpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// SIFKOR is matched against the COMPUTERNAME environment variable; if that variable is
		// unset, System.getenv returns null and null is passed as the value.
		dodajUslov("SIFKOR", System.getenv("COMPUTERNAME"));
		dodajUslov("SIFRAK<>", 0);
		deleteTab("kontrola");
	}
}
